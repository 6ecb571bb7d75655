/*
 * A node of a tree: a value and an ordered list of child nodes.
 */
package timon.common.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BasicTreeNode<T>
{
	private T value;
	private List<BasicTreeNode<T>> children = new ArrayList<BasicTreeNode<T>>();
	
	public BasicTreeNode(T value)
	{
		this.value = value;
	}
	
	public T getValue()
	{
		return value;
	}
	
	public List<BasicTreeNode<T>> getChildren()
	{
		return children;
	}
	
	public void addChild(BasicTreeNode<T> child)
	{
		children.add(child);
	}
	
	/**
	 * Sorts the children by their values, and theirs in turn, all the way down.
	 */
	public void sortChildren(final Comparator<? super T> comparator)
	{
		Collections.sort(children, new Comparator<BasicTreeNode<T>>()
		{
			@Override
			public int compare(BasicTreeNode<T> n1, BasicTreeNode<T> n2)
			{
				return comparator.compare(n1.value, n2.value);
			}
		});
		for (BasicTreeNode<T> child : children)
			child.sortChildren(comparator);
	}
	
	/**
	 * Whether this node or one below it holds a value equal to the given one.
	 */
	public boolean contains(Object object)
	{
		if (value == null ? object == null : value.equals(object))
			return true;
		for (BasicTreeNode<T> child : children)
			if (child.contains(object))
				return true;
		return false;
	}
}
