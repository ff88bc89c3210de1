/*
 * Keeps a lazily created list and a count that is set separately, not taken from the list's size;
 * clear empties the list and zeroes the count.
 */
package com.sec.android.ad.config;

import java.util.ArrayList;
import java.util.List;

public class ItemList {

	private List	items = null;
	private int		count = 0;

	private List createList()
	{
		return new ArrayList();
	}

	public List getItems()
	{
		if (this.items == null)
		{
			this.items = createList();
		}
		return this.items;
	}
	
	public void setCount(int count)
	{
		this.count = count;
	}
	
	public int getCount()
	{
		return this.count;
	}

	public void clear() {

		if (this.items != null) {
			this.items.clear();
		}
		setCount(0);
	}
}
