/*
 * Parses VAST XML from the ad server into the AdRequest's AdInfo, and turns error bodies into an
 * AdException. parseVast walks each InLine down through Creatives, Creative, Linear or
 * NonLinearAds into tracking events, media files and static resources, writing into objects the
 * model holds, so repeated elements overwrite earlier single values while impressions accumulate.
 * Any parse or number-format failure below parseVast surfaces as an AdException carrying that
 * exception's toString.
 */
package com.sec.android.ad.vast;

import com.sec.android.ad.AdException;
import com.sec.android.ad.util.Logger;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VastParser {
	/**
	 * Entity reference expansion is off and, where the parser supports the feature, DOCTYPE
	 * declarations are rejected; an unsupported feature is skipped and the factory still returned.
	 */
	private static DocumentBuilderFactory newFactory() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// server responses must not pull in external entities
		dbf.setExpandEntityReferences(false);
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		return dbf;
	}

	/**
	 * Converts H:M:S to whole seconds, truncating fractions: 00:01:30.5 gives 0*3600 + 1*60 + 30 =
	 * 90. Parts are positional, so a lone 15 is read as hours (54000), parts past the third are
	 * ignored, and a non-numeric part throws NumberFormatException.
	 */
	private static int parseDuration(String durationString) {
		String[] hms = durationString.split(":");
		int i = 0;
		int second = 0;
		int minute = 0;
		int hour = 0;

		for (String part : hms) {
			if (i == 0)
				hour = Integer.parseInt(part);
			else if (i == 1)
				minute = Integer.parseInt(part);
			else if (i == 2)
				second = (int) Double.parseDouble(part);

			i++;
		}

		return hour * 60 * 60 + minute * 60 + second;
	}

	/**
	 * Returns the trimmed value of the first child whose value is not blank, or an empty string if
	 * none is.
	 */
	private static String extractText(NodeList nodes) {
		String text = "";
		int len = nodes.getLength();
		
		for (int i = 0; i < len; i++) { 
			if(!"".equalsIgnoreCase(nodes.item(i).getNodeValue().trim())) {
				text = nodes.item(i).getNodeValue().trim(); 
				break;
			}
		}

		return text;
	}

	/**
	 * Never returns normally: throws the server's code and message when both elements parse,
	 * otherwise a generic AdException naming the HTTP status.
	 */
	protected static void parseErrorResponse(final InputStream is, int responseCode)
			throws AdException {
		String errcode;
		String errmsg;
		DocumentBuilderFactory dbf = newFactory();
		
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			errcode = doc.getElementsByTagName("code").item(0).getFirstChild()
					.getNodeValue();
			errmsg = doc.getElementsByTagName("message").item(0)
					.getFirstChild().getNodeValue();
		} catch (Exception e) {
			throw new AdException(null, "Http response: "
					+ Integer.toString(responseCode) + " error");
		}

		// Outside the try, so this exception is not replaced by the generic one above.
		throw new AdException(errcode, errmsg);
	}

	public static void parseVast(InputStream is, AdRequest adRequest) throws AdException {
		try {
			DocumentBuilderFactory dbf = newFactory();
			
			dbf.setIgnoringElementContentWhitespace(true);
		
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
		
			doc.normalize();
		
			NodeList nodes = doc.getElementsByTagName("InLine");
		
			if (nodes == null)
				throw new AdException(null, "invalid xml");
		
			int len = nodes.getLength();
			
			// A response without InLine is rejected; the catch below rewraps this, so the message
			// becomes its toString.
			if (len == 0)
				throw new AdException(null, "invalid xml");
		
			// Every InLine feeds the same AdInfo, so a later one overwrites single-valued fields
			// set by an earlier one.
			for (int i = 0; i < len; i++) {
				Node node = nodes.item(i);
				NodeList childs = node.getChildNodes();
				
				if ("InLine".equalsIgnoreCase(node.getNodeName())) {
					parseAdInfo(childs, adRequest.getAdInfo());
				}
			}
		} catch (Exception e) {
			throw new AdException(null, e.toString());
		}
	}

	/**
	 * Linear and NonLinearAds children each trigger the matching create call on the InLineAd
	 * before their contents are parsed into inLineAd.linear or inLineAd.nonLinearAds.
	 */
	private static void parseAd(NodeList nodes, InLineAd inLineAd) {
		
		int len = nodes.getLength();
		
		for (int i = 0; i < len; i++) {
			Node node = nodes.item(i);
			String name = node.getNodeName();

			if ("Linear".equalsIgnoreCase(name)) {
				inLineAd.createLinear();
				parseLinearCreative(node.getChildNodes(), inLineAd.linear);
				
				if(node instanceof Element) {
					// Read after parseLinearCreative so duration is already set; getAttribute
					// gives an empty string when absent, which picks the duration, e.g. a
					// 30-second ad gets skipOffset 30.
					String skipOffset = ((Element) node).getAttribute("skipoffset");
					// without skipoffset the ad is not skippable before its end
					inLineAd.linear.skipOffset = "".equals(skipOffset) ? inLineAd.linear.duration : parseDuration(skipOffset);
					Logger.debug(false, "Linear SkipOffset: " + inLineAd.linear.skipOffset);
				}
			} else if ("NonLinearAds".equalsIgnoreCase(name)) {
				inLineAd.createNonLinearAds();
				parseNonLinearAds(node.getChildNodes(), inLineAd.nonLinearAds);
			}
		}
		
	}

	/**
	 * Every Creative child is parsed into the one InLineAd from creative.getInLineAd().
	 */
	private static void parseCreatives(NodeList nodes, Creative creative) {
		int len = nodes.getLength();

		for (int i = 0; i < len; i++) {
			Node creativeNode = nodes.item(i);

			if ("Creative".equalsIgnoreCase(creativeNode
					.getNodeName())) {
				parseAd(creativeNode.getChildNodes(), creative.getInLineAd());
			}
		}
	}

	/**
	 * Text fields take the last matching element, while each Impression is appended, so two
	 * Impression elements yield two entries.
	 */
	private static void parseAdInfo(NodeList childNodes, AdInfo adInfo) {
		int len = childNodes.getLength();

		for (int i = 0; i < len; i++) {
			Node n = childNodes.item(i);
			String name = n.getNodeName();

			if ("Creatives".equalsIgnoreCase(name)) {
				parseCreatives(n.getChildNodes(), adInfo.creative);
			} else if ("AdSystem".equalsIgnoreCase(name)) {
				adInfo.adSystem = extractText(n.getChildNodes());
			} else if ("Description".equalsIgnoreCase(name)) {
				adInfo.description = extractText(n.getChildNodes());
			} else if ("Error".equalsIgnoreCase(name)) {
				adInfo.error = extractText(n.getChildNodes());
			} else if ("AdTitle".equalsIgnoreCase(name)) {
				adInfo.adTitle = extractText(n.getChildNodes());
			} else if ("Impression".equalsIgnoreCase(name)) {
				adInfo.impressions.add(extractText(n.getChildNodes()));
				Logger.info(false, "Add Impression: " + extractText(n.getChildNodes()));
			}
		}
	}

	/**
	 * Only Duration, TrackingEvents and MediaFiles children are handled; whitespace text and other
	 * children are ignored.
	 */
	private static void parseLinearCreative(final NodeList nodes,
			final LinearAd linearAd) {
		int len = nodes.getLength();

		for (int i = 0; i < len; i++) {
			Node n = nodes.item(i);
			String name = n.getNodeName();
			
			if ("Duration".equalsIgnoreCase(name)) {
				linearAd.duration = parseDuration(extractText(n.getChildNodes()));
				Logger.debug(false, "Linear Duration: " + linearAd.duration);
			} else if ("TrackingEvents".equalsIgnoreCase(name)) {
				parseTrackingEvents(n.getChildNodes(),
						linearAd.getTrackingInfo());
			} else if ("MediaFiles".equalsIgnoreCase(name)) {
				parseMediaFiles(n.getChildNodes(), linearAd.getMediaFiles());
			}
		}
	}

	/**
	 * Each MediaFile overwrites the one mediaFile record, so the last element wins; an empty or
	 * missing width or height throws NumberFormatException, which parseVast turns into an
	 * AdException.
	 */
	private static void parseMediaFiles(NodeList nodes,
			MediaFileInfo mediaFileInfo) {
		int len = nodes.getLength();

		for (int i = 0; i < len; i++) {
			Node n = nodes.item(i);

			if ("MediaFile".equalsIgnoreCase(n.getNodeName()) && n instanceof Element) {
				Element mediaFile = (Element) n;
				mediaFileInfo.mediaFile.delivery = mediaFile.getAttribute("delivery");
				mediaFileInfo.mediaFile.type = mediaFile.getAttribute("type");
				mediaFileInfo.mediaFile.bitrate = mediaFile.getAttribute("bitrate");
				mediaFileInfo.mediaFile.width = Integer.parseInt(mediaFile.getAttribute("width"));
				mediaFileInfo.mediaFile.height = Integer.parseInt(mediaFile.getAttribute("height"));
				mediaFileInfo.mediaFile.scalable = mediaFile.getAttribute("scalable");
				mediaFileInfo.mediaFile.maintainAspectRatio = mediaFile.getAttribute("maintainAspectRatio");

				// The URL comes from a nested URL element when present, otherwise from the
				// MediaFile's own text.
				Node urlEl = ((Element) n).getElementsByTagName("URL").item(0);
				NodeList nodeList;
				
				if (urlEl == null) {
					nodeList = n.getChildNodes();
				} else {
					nodeList = urlEl.getChildNodes();
				}
				
				int urlLen = nodeList.getLength();
				
				// Unlike extractText, this keeps the last non-blank text node rather than the
				// first.
				for(int j=0; j<urlLen; j++) {
					if(!"".equalsIgnoreCase(nodeList.item(j).getNodeValue().trim())) {
						Logger.debug(false, "Media URL: " + nodeList.item(j).getNodeValue().trim());
						mediaFileInfo.mediaFile.source = nodeList.item(j).getNodeValue().trim();
					}
				}
				
				Logger.debug(false, "MediaFile delivery: " + mediaFileInfo.mediaFile.delivery);
				Logger.debug(false, "MediaFile Type: " + mediaFileInfo.mediaFile.type);
				Logger.debug(false, "MediaFile bitrate: " + mediaFileInfo.mediaFile.bitrate);
				Logger.debug(false, "MediaFile width: " + mediaFileInfo.mediaFile.width);
				Logger.debug(false, "MediaFile height: " + mediaFileInfo.mediaFile.height);
				Logger.debug(false, "MediaFile scalable: " + mediaFileInfo.mediaFile.scalable);
				Logger.debug(false, "MediaFile maintainAspectRatio: " + mediaFileInfo.mediaFile.maintainAspectRatio);
				Logger.debug(false, "MediaFile Source: " + mediaFileInfo.mediaFile.source);
			}
		}
	}

	/**
	 * Whitespace text is skipped; every NonLinear writes into the same adContent.nonLinear, so the
	 * last one's values stand.
	 */
	private static void parseNonLinearAds(NodeList nodes,
			AdContent adContent) {
		int len = nodes.getLength();

		for (int i = 0; i < len; i++) {
			Node n = nodes.item(i);
			String name = n.getNodeName();

			if ("#text".equalsIgnoreCase(name)) {
				continue;
			}
			
			Logger.debug(false, "NonLinearAds Name: " + name);
			
			if ("NonLinear".equalsIgnoreCase(name)) {
				NonLinearCreative nonLinear = adContent.nonLinear;
				
				if(n instanceof Element) {
					Element nonLinearElement = (Element) n;
					nonLinear.id = nonLinearElement.getAttribute("id");
					String minSuggestedDuration = nonLinearElement.getAttribute("minSuggestedDuration");
					// An absent minSuggestedDuration leaves the earlier value in place.
					if (!"".equals(minSuggestedDuration))
						nonLinear.minSuggestedDuration = parseDuration(minSuggestedDuration);
					Logger.debug(false, "nonLinear id: " + nonLinear.id);
					Logger.debug(false, "nonLinear minSuggestedDuration: " + nonLinear.minSuggestedDuration);
				}
			
				parseNonLinearCreative(n.getChildNodes(), adContent.nonLinear);
			}
		}
	}

	/**
	 * StaticResource gives the creative type attribute and resource URL text;
	 * NonLinearClickThrough gives the click target.
	 */
	private static void parseNonLinearCreative(NodeList nodes,
			NonLinearCreative nonLinearCreative) {
		int len = nodes.getLength();

		for (int i = 0; i < len; i++) {
			Node n = nodes.item(i);
			String name = nodes.item(i).getNodeName().trim();

			if ("#text".equalsIgnoreCase(name)) {
				continue;
			}
			
			if ("StaticResource".equalsIgnoreCase(name)) {
				if(n instanceof Element) {
					Element nonLinearResourceElement = (Element) n;
					nonLinearCreative.staticResource.mediaType = nonLinearResourceElement.getAttribute("creativeType");
				}
				
				nonLinearCreative.staticResource.mediaUrl = extractText(n.getChildNodes());
				Logger.debug(false, "StaticResource: " + nonLinearCreative.staticResource.mediaUrl);
			} else if ("NonLinearClickThrough".equalsIgnoreCase(name)) {
				nonLinearCreative.clickThrough = extractText(n.getChildNodes());
				Logger.debug(false, "NonLinearClickThrough: " + nonLinearCreative.clickThrough);
			}
		}
	}

	/**
	 * Each Tracking element with a non-blank URL is stored under its lowercased event name through
	 * addEvent, so a repeated event keeps its last URL.
	 */
	private static void parseTrackingEvents(NodeList nodes,
			TrackingInfo trackingInfo) {
		int len = nodes.getLength();

		for (int i = 0; i < len; i++) {
			Node n = nodes.item(i);

			if ("Tracking".equalsIgnoreCase(n.getNodeName()) && n instanceof Element) {
				Element detail = (Element) n;
				Logger.debug(false, "Tracking event: " + detail.getAttribute("event"));
				
				Node urlEl = ((Element) n).getElementsByTagName("URL").item(0);
				NodeList nodeList;
				
				if (urlEl == null) {
					nodeList = n.getChildNodes();
				} else {
					nodeList = urlEl.getChildNodes();
				}
				
				int urlLen = nodeList.getLength();
				
				for(int j=0; j<urlLen; j++) {
					if(!"".equalsIgnoreCase(nodeList.item(j).getNodeValue().trim())) {
						Logger.debug(false, "Tracking URL: " + nodeList.item(j).getNodeValue());
						// The stored URL is the raw node value; only the emptiness test above
						// trims it.
						trackingInfo.addEvent(detail.getAttribute("event"), nodeList.item(j).getNodeValue());
						Logger.debug(false, "Tracking ===: " + trackingInfo.events.get("thirdquartile"));
						
						String event = detail.getAttribute("event");
						
						// Matched case-sensitively: only an event spelled exactly progress with a
						// non-empty offset updates skipOffset, parsed as H:M:S.
						if(event != null && "progress".equals(event)) {
							String offset = detail.getAttribute("offset");
							
							if(offset != null && !"".equals(offset)) {
								trackingInfo.skipOffset = parseDuration(offset);
							}
							
							Logger.debug(false, "Tracking Progress SkipOffset: " + trackingInfo.skipOffset);
						}
					}
				}
			}
		}
	}
}
