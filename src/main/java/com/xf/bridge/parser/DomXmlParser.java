/*
 * Parses an XML asset into DOM once, at construction, and exposes three views of its root: every
 * "module" element as nested maps, the first "common" element as a flat tag-to-text map, and the
 * "item" elements under the first "payments" element as raw Elements. The asset may be plain XML
 * or Base64-encoded XML; the plain form is tried first.
 */
package com.xf.bridge.parser;

import android.support.v4.util.ArrayMap;
import android.util.Base64;
import android.util.Log;

import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.tool.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomXmlParser {
	private String filePath = "";
	private Element rootElement = null;

	public DomXmlParser(String filePath) {
		this.filePath = filePath;
		// rootElement is null when both the plain and the Base64 attempts fail.
		rootElement = getXmlRootElement();
	}

	/** 递归解析一个ArrayList中的所有node节点,如果有多级嵌套，map嵌map */
	private ArrayMap NodeRecursion(ArrayList<Element> elementArrayList) {
		ArrayMap moduleMap = new ArrayMap();
		for (Element element : elementArrayList) {
			String tagName = "";
			if (element.hasAttribute("name")) {
				tagName = element.getAttribute("name");
			} else {
				tagName = element.getTagName();
			}
			// An element with no child nodes at all, such as <x/>, is skipped and leaves no key in
			// the map.
			if (!element.hasChildNodes()) {
				continue;
			}
			ArrayList child = filterElementNodeFromNodeList(element.getChildNodes());//找到该节点的所有子节点元素(顶层是module,module下的arguments和events是module)
			// For example <module name="pay"><arguments><appId>5</appId></arguments></module>
			// gives {"pay": {"arguments": {"appId": "5"}}}.
			if (child.size() == 0) {//如果没有子节点，即text节点，直接获取
				moduleMap.put(tagName, element.getTextContent());
			} else {//递归解析其子节点
				// Siblings with the same key overwrite each other; only the last one is kept.
				moduleMap.put(tagName, NodeRecursion(child));
			}
		}
		return moduleMap;
	}

	/** 从NodeList中筛选出所有是元素的node节点 */
	private ArrayList filterElementNodeFromNodeList(NodeList nodeList) {
		ArrayList<Element> elementsArrayList = new ArrayList<>();
		int listSize = nodeList.getLength();
		for (int i = 0; i < listSize; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				elementsArrayList.add((Element) node);
			}
		}
		return elementsArrayList;
	}

	/** 获取某个元素的所有子元素节点list */
	private ArrayList getChildElementNodes(Element parentElement, String tagName) {
		// Returns null when the document failed to parse.
		if (parentElement == null) {
			Log.d("BridgeEntry", "...element is null...");
			return null;
		}
		// getElementsByTagName matches descendants at any depth, not only direct children.
		NodeList children = parentElement.getElementsByTagName(tagName);
		return filterElementNodeFromNodeList(children);
	}

	/** 根据子节点的不同字段向map中填值 */
	private ArrayMap getElementChildNodesKV(Element parentElement) {
		ArrayList<Element> children = filterElementNodeFromNodeList(parentElement.getChildNodes());
		ArrayMap argumentMap = new ArrayMap();
		for (Element arg : children) {
			// Keys here are always tag names; a "name" attribute is ignored, and text of nested
			// elements is concatenated.
			argumentMap.put(arg.getTagName(), arg.getTextContent());
		}
		return argumentMap;
	}

	/** 从根元素获取所有子元素(tagName)节点 */
	private ArrayList getElementNodesFromRoot(String tagName) {
		return getChildElementNodes(rootElement, tagName);
	}

	/** 获取xml根元素 */
	private Element getXmlRootElement() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		Document doc = null;
		Element root = null;
		try {
			builder = factory.newDocumentBuilder();
			doc = builder.parse(ActivityTool.getAssetManager().open(filePath));
			root = doc.getDocumentElement();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}


		// Second attempt: read the whole asset, Base64-decode it and parse the decoded text as
		// XML.
		if (root == null) {//对字符串进行base64解码
			try {
				builder = factory.newDocumentBuilder();
				InputStream stream = ActivityTool.getAssetManager().open(filePath);
				byte[] base64bytes = Utils.InputStreamToByte(stream);
				String base64decode = new String(Base64.decode(base64bytes, Base64.DEFAULT));
				doc = builder.parse(new ByteArrayInputStream(base64decode.getBytes()));
				root = doc.getDocumentElement();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
		return root;
	}

	/** 根据传入的module名字去解析出该module的参数和事件-方法表 */
	private ArrayMap nodeRecursionByNodeName(String nodeName) {
		ArrayList<Element> elements = getElementNodesFromRoot(nodeName);
		return NodeRecursion(elements);
	}

	/** 通过父节点名称找到其下的同名的所有子节点 */
	private ArrayList<Element> sameTagNameChildListInElement(String parent, String child) {
		// Only the first matching parent is used; if there is none, get(0) throws
		// IndexOutOfBoundsException.
		Element viewsRoot = (Element) (getElementNodesFromRoot(parent).get(0));//找到中间层节点
		return getChildElementNodes(viewsRoot, child);
	}


	/** 通过tagname作为key值解析文档获取xml所有模块数据 */
	public ArrayMap parseModules(){
		// Collects every "module" element anywhere in the document, keyed by its name attribute or
		// tag name.
		return nodeRecursionByNodeName("module");
	}

	/** 解析common, key-value形式 */
	public ArrayMap parseCommons(){
		Element common = (Element) (getElementNodesFromRoot("common").get(0));
		return getElementChildNodesKV(common);
	}

	/** 获取购买列表信息 */
	public ArrayList<Element> parsePayments(){
		return sameTagNameChildListInElement("payments", "item");
	}
}
