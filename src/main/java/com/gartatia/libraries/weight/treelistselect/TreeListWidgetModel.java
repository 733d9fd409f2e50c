package com.gartatia.libraries.weight.treelistselect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A node of the tree select: a leaf (isNodeCheck true) that can be chosen, or a parent whose
 * children are in nodeChildList.
 */
public class TreeListWidgetModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/** text shown for the node */
	public String nodeName;
	/** value handed back when the node is chosen */
	public String nodeValue;
	/** checked in multi-select */
	public boolean isCheck;
	/** true for a leaf, false for a parent */
	public boolean isNodeCheck;
	/** depth from the roots, 0 for a root */
	public int level;
	/** a parent's children are shown */
	public boolean expanded;
	/** index of the node in each level from the root down, e.g. [0, 1] */
	public ArrayList<Integer> dataPath;
	/** children of a parent */
	public ArrayList<TreeListWidgetModel> nodeChildList;
}
