/*
 * Renders the cells of a tree or a list as a label with an image. Subclasses tell the label and the
 * image of each object; tree cells are unwrapped from their node first. Images are scaled to fit
 * the size given, keeping their proportions.
 */
package timon.common.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import timon.common.GraphicsUtil;

public abstract class UniversalCellRenderer extends JLabel implements TreeCellRenderer, ListCellRenderer<Object>
{
	private int imageWidth;
	private int imageHeight;
	// Scaling is slow, so each image is scaled once.
	private Map<Image, Icon> icons = new WeakHashMap<Image, Icon>();
	
	public UniversalCellRenderer(int imageWidth, int imageHeight)
	{
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		setOpaque(true);
		setBorder(new EmptyBorder(1, 2, 1, 2));
	}
	
	public abstract Image getImageFor(Object object);
	
	public abstract String getLabelFor(Object object);
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		if (value instanceof DefaultMutableTreeNode)
			value = ((DefaultMutableTreeNode) value).getUserObject();
		setFont(tree.getFont());
		return configure(value, selected, UIManager.getColor("Tree.selectionBackground"), UIManager.getColor("Tree.selectionForeground"), tree.getBackground(), tree.getForeground());
	}
	
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean hasFocus)
	{
		setFont(list.getFont());
		return configure(value, selected, list.getSelectionBackground(), list.getSelectionForeground(), list.getBackground(), list.getForeground());
	}
	
	private Component configure(Object value, boolean selected, Color selectionBackground, Color selectionForeground, Color background, Color foreground)
	{
		setText(getLabelFor(value));
		Image image = getImageFor(value);
		Icon icon = null;
		if (image != null)
		{
			icon = icons.get(image);
			if (icon == null)
			{
				ImageIcon scaled = new ImageIcon(GraphicsUtil.getScaledImageProp(image, imageWidth, imageHeight, Image.SCALE_SMOOTH));
				// Drawn into an image of its own, as the scaled one refers to its source, the key.
				BufferedImage copy = new BufferedImage(scaled.getIconWidth(), scaled.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
				scaled.paintIcon(null, copy.getGraphics(), 0, 0);
				icon = new ImageIcon(copy);
				icons.put(image, icon);
			}
		}
		setIcon(icon);
		setBackground(selected ? selectionBackground : background);
		setForeground(selected ? selectionForeground : foreground);
		return this;
	}
}
