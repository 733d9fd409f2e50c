/*
 * Serializable tree node. Each instance holds a name, a parent id, a value, two check flags, a
 * nesting level, an expanded flag, an optional list of child nodes and a list of integers. All of
 * them are public fields, and the getters and setters only read and assign them, passing the same
 * object references in and out.
 */
package com.garrivan.erp.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MISTreeViewModel implements Serializable {

	/**
	 * Kept fixed so that serialized nodes stay readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 节点名称
	 */	
	public String nodeName;
	/**
	 * 父节点ID
	 */	
	public String pId;
	/**
	 * 节点值
	 */	
	public String nodeValue;
	/**
	 * 是否打勾
	 */
	public boolean isCheck;
	/**
	 *  节点是否默认打勾
	 */
	public boolean isNodeCheck;
	
	/**
	 *  节点子项列表
	 */
	public ArrayList<MISTreeViewModel> nodeChildList;
	
	/**
	 * 层级
	 */
	public int level;
	
	/**
	 * 是否展开
	 */
	public boolean expanded;
	
	public ArrayList<Integer> dataPath;
	
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	

	public String getPId() {
		return pId;
	}
	public void setPId(String pId) {
		this.pId = pId;
	}
	public String getNodeValue() {
		return nodeValue;
	}
	public void setNodeValue(String nodeValue) {
		this.nodeValue = nodeValue;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public boolean isNodeCheck() {
		return isNodeCheck;
	}
	public void setNodeCheck(boolean isNodeCheck) {
		this.isNodeCheck = isNodeCheck;
	}
	/**
	 * Returns the node's own list, so entries added or removed through it change this node's
	 * children directly.
	 */
	public ArrayList<MISTreeViewModel> getNodeChildList() {
		return nodeChildList;
	}
	public void setNodeChildList(ArrayList<MISTreeViewModel> nodeChildList) {
		this.nodeChildList = nodeChildList;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public ArrayList<Integer> getDataPath() {
		return dataPath;
	}
	public void setDataPath(ArrayList<Integer> dataPath) {
		this.dataPath = dataPath;
	}

}
