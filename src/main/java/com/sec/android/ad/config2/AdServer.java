/*
 * One server entry with an id, a label and a request URL; getters expose the id and the URL, but
 * the label has none.
 */
package com.sec.android.ad.config2;

public enum AdServer {
  GLOBAL_PRD(1001, "Global Product", "http://ads.example/api/android/1.0/request");
  
  
  private AdServer(int id, String label, String url) {
    this.id = id;
    this.label = label;
    this.url = url;
  }
  int id;
  String label;
  String url;
  
  public int getId() {
    return id;
  }
  public String getUrl() {
    return url;
  }
}
