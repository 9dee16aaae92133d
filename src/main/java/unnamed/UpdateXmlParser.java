/*
 * Parses update XML with SAX into a list of DictCategory groups, each holding ResourceInfo items,
 * and also reads a version number and a pass code. Both parse methods build a namespace-aware
 * reader that uses this object as its content handler and entity resolver. startElement chooses
 * the state and creates objects, characters collects text, and endElement stores the buffered text
 * into the current object according to the state, then clears the buffer. All parse state lives in
 * instance fields, so one instance handles one parse at a time. Only groups is cleared when a
 * parse begins.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** 
 * 升级XML文件解析类，SAX解析
 *   解析的XML文件中有两个主要元素
 *          gitem标签；对应UpdateGroupBean类
 *          item标签；对应UpdateFileBean类
 */


public class UpdateXmlParser extends DefaultHandler{   
	/** 保存解析XML后GroupItem对象数据的数组 */
    public List groups = new ArrayList();
    /** 当前的GroupItem对象 */
    public DictCategory currentGroup ;
    /** 当前的Dict对象 */
    public ResourceInfo currentFile ;
    /** XMl字符串内容读取缓冲区 */
    public StringBuilder textBuffer = new StringBuilder();
    /**  
     *  <item>  
     *      <id>xxx</id>  
     *      <title>xxx</title>  
     *  </item>  
     *  两个标签中数据是不同的 
     *      标签有item和gitem;item对应UpdateFileBean类，gitem对应UpdateGroupBean类，
     *      state的值各不相同，
     *      用来适应同时解析两种数据时，遍历到相同标签出现的相应字段混乱问题。
     */
    public int state = 0;  
    
    /**
     * Set from the version element, or -1 when its text is not all digits; it keeps the value from
     * an earlier parse if the tag is missing.
     */
    public int versionCode;
    
    /**
     * Trimmed text of the passcode element; like versionCode, it is not reset between parses.
     */
    public String passCode = null;
     
    /**
  	 * 解析本地XML文件.
  	 * @param file 文件.
  	 * @return 解析出的分组列表, 解析失败返回null.
  	 */
     public List parseByLocalFile(File file){
    	// currentGroup and currentFile are not reset, so they still point at objects from the
    	// previous parse until new tags replace them.
    	groups.clear();
    	InputStream inStream = null;
    	try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace-aware, so startElement and endElement get the local names they match.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			
            XMLReader xmlReader = parser.getXMLReader();           
            xmlReader.setContentHandler(this);
            // resolveEntity answers every external entity with empty input, so nothing outside the
            // document is read.
            xmlReader.setEntityResolver(this);
            
            inStream = new FileInputStream(file);
            InputSource inputSource = new InputSource(inStream);
    		
    	    xmlReader.parse(inputSource);
			
			// Returns the groups field itself, so the next parse on this instance clears the list
			// the caller holds. Any exception is swallowed and gives null.
			return groups;
			
		} catch (Exception e) {
		}
		return null;
    }
     
     /**
  	 * 从URL下载并解析XML。
  	 * @param url 地址
  	 * @return 解析出的版本号, 失败返回-1
  	 */
     public int parseByUrl(String url) {
    	groups.clear();
    	InputStream inStream = null;
    	try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			
            XMLReader xmlReader = parser.getXMLReader();           
            xmlReader.setContentHandler(this);
            xmlReader.setEntityResolver(this);
            
            URL urlObject = new URL(url);
            URLConnection urlConn = urlObject.openConnection();
            // Only the connect timeout is set here; reads use the connection's default.
            urlConn.setConnectTimeout(10000);
            urlConn.addRequestProperty("User-Agent", "J2me/MIDP2.0");
            urlConn.connect();
            
            inStream = urlConn.getInputStream();
            InputSource inputSource = new InputSource(inStream);
    		
    	    xmlReader.parse(inputSource);
    	    
    	    // The parsed groups stay in the groups field. A failure and a non-numeric version both
    	    // come back as -1.
    	    return versionCode;
    	    
		} catch (Exception e) {
		}
    	return -1;
	}
     
    @Override  
    public void startDocument() throws SAXException {  
        super.startDocument();
    }  

	@Override  
    public void endDocument() throws SAXException {  
        super.endDocument();  
    }  
	
	@Override      
    public void startElement(String uri, String localName,  
            String qName, Attributes attributes) {        	
    	// With namespaces on, an unprefixed tag has localName equal to qName; a prefixed tag such
    	// as x:item matches neither check.
    	if("item".equals(localName)&&"item".equals(qName)){  
    		state = 0;
    		currentFile= new ResourceInfo();  
            
            // An item before any gitem is not attached to any group; an item after a gitem joins
            // the most recent group.
            if(currentGroup != null){
            	currentGroup.addDictBean(currentFile);
            }
        }else if("gitem".equals(localName)&&"gitem".equals(qName)){
        	state = 1;
        	currentGroup= new DictCategory();
        	groups.add(currentGroup);
        } else if ("version".equals(localName)&&"version".equals(qName)){
        	state = 2;
        } else if ("passcode".equals(localName)&&"passcode".equals(qName)){
        	state = 3;
        }
    }  
    
    @Override  
    public void endElement(String uri, String localName, String qName) {  


        // state only changes on the four recognised start tags, so the chosen branch applies to
        // every end tag until the next one. For example, in
        // <gitem><id>3</id><title>A</title></gitem> the group gets id 3 and name A.
        switch(state)
        {
        case 0:  
	        if(currentFile!=null)  
	        {  
	        	if ("id".equals(localName)&&"id".equals(qName))
	        	{
	            
					 // Only plain digits are accepted: " 12 " becomes 12, while "-5" or "" gives
					 // -1. A digit string too large for an int throws, which ends the parse with
					 // the failure result.
					 if (textBuffer!=null&&textBuffer.toString().trim().matches("[0-9]+")) {    
				         currentFile.setID(Integer.valueOf(textBuffer.toString().trim()));    
					 } else {    
						 currentFile.setID(-1);    
					 }  
	            }  
	            else if ("title".equals(localName)&&"title".equals(qName))
	            {
	            	if (textBuffer!=null)
	            		currentFile.setName(textBuffer.toString().trim());
	            }
	            else if ("url".equals(localName)&&"url".equals(qName)) {                  
	            	 if (textBuffer!=null){
	            		 currentFile.setUrl(textBuffer.toString().trim());
	            		 // The same trimmed URL text is stored as both the URL and the file name.
	            		 currentFile.setFileName(textBuffer.toString().trim());
	            	 }
	            }else if ("count".equals(localName)&&"count".equals(qName)) {                  
	            	// Unlike id, a non-numeric count leaves the field unchanged.
	            	if (textBuffer!=null&&textBuffer.toString().trim().matches("[0-9]+")){
	            		currentFile.setCount(Long.valueOf(textBuffer.toString().trim()));
	            	}
	            }else if ("size".equals(localName)&&"size".equals(qName)) {                  
	            	if (textBuffer!=null){
	            		currentFile.setSize(textBuffer.toString().trim());
	            	}
	            } else if ("vername".equals(localName)&&"vername".equals(qName)) {                  
	            	 if (textBuffer!=null){
	            		 currentFile.setVersionName(textBuffer.toString().trim());
	            	 }
	            } else if ("vercode".equals(localName)&&"vercode".equals(qName)) {                  
	            	if (textBuffer!=null&&textBuffer.toString().trim().matches("[0-9]+")){
	            		currentFile.setVersionCode(Integer.valueOf(textBuffer.toString().trim()));
	            	}
	            } else if ("md5".equals(localName)&&"md5".equals(qName)) {                  
	            	if (textBuffer!=null){
	            		currentFile.setFileMd5(textBuffer.toString().trim());
	            	}
	            }
           }
           break;
           
        case 1:  
	        if(currentGroup!=null)  
	        {  
	        	if ("id".equals(localName)&&"id".equals(qName))
	        	{
	            
					 if (textBuffer!=null&&textBuffer.toString().trim().matches("[0-9]+")) {   
						 currentGroup.setID(Integer.valueOf(textBuffer.toString().trim()));    
					 } else {    
						 currentGroup.setID(-1);    
					 }  
	            }  
	            else if ("title".equals(localName)&&"title".equals(qName))
	            {
	            	if (textBuffer!=null)
	            		currentGroup.setName(textBuffer.toString().trim());
	            }
           }
           break;
        case 2:  
        	
     		// Any end tag seen while state is 2 reassigns versionCode from the current buffer.
     		if (textBuffer!=null&&textBuffer.toString().trim().matches("[0-9]+")){
     			versionCode = Integer.valueOf(textBuffer.toString().trim());
     		} else {
     			versionCode = -1;
     		}
     		break;
     	case 3:  
     		// Any end tag seen while state is 3 reassigns passCode from the current buffer.
     		passCode = textBuffer.toString().trim();
     		break;
     		
        }
        // The buffer is cleared after every end tag, so each value holds only the text since the
        // previous end tag; <id> 12 </id> reads as " 12 ", which trims to 12.
        textBuffer.setLength(0); 
    }  
    
    @Override      
    public void characters(char[] ch, int start, int length) {      
        // SAX can split one text node across several calls; appending joins the pieces before
        // endElement reads them.
        this.textBuffer.append(String.valueOf(ch, start, length));
    }  

    /** 不加载外部实体 */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // An empty reader makes each external entity resolve to no content.
        return new InputSource(new StringReader(""));
    }
    
    public int getVersionCode() {
    	return versionCode;
    }
    
    public String getPassCode() {
    	return passCode;
    }
}
