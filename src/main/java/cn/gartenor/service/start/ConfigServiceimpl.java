/*
 * Reads the XML config with a namespace-aware SAX parser and copies what it finds into static
 * fields of Constants. A tabItem element with a non-empty name and nonzero status becomes a
 * PartInfoBean in TAB_PART_LIST. A moreItem element becomes a MoreItemBean in MORE_ITEM_LIST,
 * built from its head, title, desc and url attributes. The handler remembers each element's name
 * attribute and uses it to route the text that follows into the matching field of Constants. The
 * lists and most string fields are added to rather than reset, so each parse adds to what earlier
 * parses left.
 */
package cn.gartenor.service.start;

import cn.gartenor.common.FileLog;
import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.MoreItemBean;
import cn.gartenor.dataaccess.bean.PartInfoBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 配置文件解析
 */
public class ConfigServiceimpl {
	
	/**
	 * Attribute names read from each moreItem element.
	 */
	public static final String ATT_NAME_HEAD= "head";
	public static final String ATT_NAME_TITLE = "title";
	public static final String ATT_NAME_MORE = "more";
	public static final String ATT_NAME_DESC = "desc";
	public static final String ATT_NAME_URL = "url";
	public static final String ATT_NAME_INFO = "info";
	public static final String ATT_NAME_TRADE = "trade";
	public static final String ATT_NAME_STORE = "store";
	public static final String ATT_NAME_MEMBER = "member";
	
	/**
	 * Attributes of tabItem; the name attribute also selects where later element text is stored.
	 */
	private final String ATT_NAME = "name";
	private final String ATT_STATUS = "status";
	private final String ATT_LABLE = "lable";
	
	private final String TAG_TABITEM = "tabItem";
	private final String TAG_MORE_ITEM = "moreItem";
	private final String TAG_MODULE = "module";
	
	/**
	 * Values of the name attribute whose text is copied into Constants by characters().
	 */
	private final String ATT_NAME_SHARE= "share";
	private final String ATT_NAME_EMAIL_SUBJECT="emailSubject";
	private final String ATT_NAME_EMAIL_CONTENT="emailContent";
	private final String ATT_NAME_APP_NAME="appName";
	
	private final String ATT_NAME_SITE_ID="siteId";
	private final String ATT_NAME_SITE_DOMAIN="siteDomain";
	private final String ATT_NAME_ACCESS_LINK="accessLink";
	
	private final String ATT_NAME_SINA_WEIBO_APP_KEY="sinaWeiboAppKey";
	private final String ATT_NAME_SINA_WEIBO_APP_SECKET="sinaWeiboAppSecket";
	private final String ATT_NAME_SINA_WEIBO_REDIRECT_URI="sinaWeiboRedirectUri";
	
	private final String ATT_NAME_TENCENT_WEIBO_APP_KEY="tencentWeiboAppKey";
	private final String ATT_NAME_TENCENT_WEIBO_APP_SECKET="tencentWeiboAppSecket";
	
	private final String ATT_NAME_AUTO_AUTO_AUTHORIZE="auto-authorize";
	/**
	 * 
	 * 尝试解析XML数据
	 * @param res
	 */
	public void tryParseResponse(final InputStream res) throws ParserConfigurationException, SAXException,IOException {
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespace awareness on, SAX fills localName, which the tag checks in startElement
		// compare against; without it localName may be empty.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		parser.parse(res, new SaxParser());
		res.close();
	}

	/**
	 * Holds in name the name attribute of the most recently started element, which characters()
	 * uses to route text.
	 */
	private final class SaxParser extends DefaultHandler {
		private String name;
		public void startDocument() throws SAXException {
			super.startDocument();
		}

		public void endDocument() throws SAXException {
			super.endDocument();
		}

		public void startElement(java.lang.String uri, java.lang.String localName,
				java.lang.String qName, Attributes attributes)
				throws SAXException {
			
			System.out.println(localName);
			String name = attributes.getValue(ATT_NAME);
			
			if(TAG_TABITEM.equals(localName)){
				if(name == null || name.equals("")){
					return;
				}
				// Example: name="home" status="1" lable="Home" adds one entry, while status="0"
				// drops the item.
				int status = Integer.valueOf(attributes
						.getValue(ATT_STATUS));
				String lable = attributes.getValue(ATT_LABLE);
				
				if (status == 0){
					return;
				}
				PartInfoBean partInfoBean=new PartInfoBean();
				partInfoBean.setName(name);
				partInfoBean.setLable(lable);
				Constants.TAB_PART_LIST.add(partInfoBean);
			}else if(TAG_MORE_ITEM.equals(localName)){
				
				MoreItemBean moreItemBean = new MoreItemBean();
				
				moreItemBean.setHead(attributes.getValue(ATT_NAME_HEAD));
				moreItemBean.setTitle(attributes.getValue(ATT_NAME_TITLE));
				moreItemBean.setDesc(attributes.getValue(ATT_NAME_DESC));
				moreItemBean.setUrl(attributes.getValue(ATT_NAME_URL));
				
				Constants.MORE_ITEM_LIST.add(moreItemBean);
			}
			// This runs for every element, so an element without a name attribute sets it to null
			// and its text is ignored; endElement leaves it unchanged, so non-blank text after a
			// closing tag still goes to the last started name.
			this.name = name;
		}

		/**
		 * SAX may deliver one text node in several chunks, which is why most string fields are
		 * appended with += rather than assigned.
		 */
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String data=new String(ch, start, length);
			data = data.replace("//s+/g", "");
			
			// A chunk that is empty after this step is skipped by the check below.
			data = StringUtils.replaceBlank(data);
			try{
				if(this.name != null && !this.name.equals("") 
					&&data!=null&&!data.equals("")){
				if(this.name.equals(ATT_NAME_SHARE)){
					Constants.SHARE+=data;
				}else if(this.name.equals(ATT_NAME_EMAIL_SUBJECT)){
					Constants.EMAIL_SUBJECT+=data;
				}else if(this.name.equals(ATT_NAME_EMAIL_CONTENT)){
					Constants.EMAIL_CONTENT+=data;
				}else if(this.name.equals(ATT_NAME_APP_NAME)){
					Constants.APP_NAME+=data;
				}else if(this.name.equals(ATT_NAME_SITE_ID)){
					// SITE_ID is assigned rather than appended; a non-numeric value throws
					// NumberFormatException, is logged below and leaves SITE_ID unchanged.
					Constants.SITE_ID=Integer.valueOf(data);
				}else if(this.name.equals(ATT_NAME_SITE_DOMAIN)){
					Constants.SITE_DOMAIN=data;
				}else if(this.name.equals(ATT_NAME_ACCESS_LINK)){
					
						// Appending rebuilds a link split across chunks; PushServiceimpl reads
						// this field to decide whether the config needs parsing.
						Constants.ACCESS_SERVICE_LINK+=data;
						
				}
			}}catch(Exception e){
				// An error is logged for that chunk only, and parsing goes on with the next
				// callback.
				FileLog.log("ConfigServiceimpl.characters"+e.getMessage());
			}
		}

		public void endElement(java.lang.String uri, java.lang.String localName,
				java.lang.String qName) throws SAXException {
		}
	}
}
