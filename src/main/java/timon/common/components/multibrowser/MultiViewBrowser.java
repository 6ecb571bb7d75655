/*
 * A Swing panel that shows one tree of objects through several switchable views, with a filter
 * combo and a row of view toggle buttons across the top. Subclasses supply the filtered tree, the
 * combo suggestions, the images and the deletion. update() rebuilds the tree from the current
 * filter, sorts it by label, hands it to the active view and reapplies the selection held in
 * model. Selection changes reach registered action listeners as "Selected" events.
 * disableInputListeners counts nested changes the browser makes itself; while it is nonzero, the
 * combo listener ignores edits and update() returns at once.
 */
package timon.common.components.multibrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.border.EmptyBorder;

import timon.common.collections.BasicTreeNode;
import timon.common.components.BigPopupCombo;
import timon.common.components.DirectTextField;
import timon.common.components.StringSortedListModel;
import timon.common.components.TextChangeListener;
import timon.common.internal.Icons;
import timon.common.internal.Text;

public abstract class MultiViewBrowser extends JPanel implements DragGestureListener, DragSourceListener
{
	private static final String PREFIX = "components.multibrowser.MultiViewBrowser.";
	
	private String filter;
	// Nonzero while the browser changes its own state, so input events are ignored.
	private int disableInputListeners;
	private Object model;
	private LinkedList<ActionListener> actionListeners = new LinkedList<ActionListener>();
	private List<MVBrowser> views = new LinkedList<MVBrowser>();
	private MVBrowser activeView;
	private List<ViewButton> viewButtons = new LinkedList<ViewButton>();
	private JScrollPane scrollPane;
	private Action deleteAction;
	private Set<Class<?>> folderTypes;
	
	private JComboBox filterField;
	private JPanel viewButtonPanel;

	/**
	 * update() calls the abstract createFilteredData and createFilterComboSelections, which would
	 * run before the subclass constructor body; passing false lets a subclass call update() itself
	 * once its own fields are ready.
	 */
	public MultiViewBrowser(boolean doUpdate)
	{
		filter = "";
		folderTypes = new HashSet<Class<?>>();
		addFolderType(MVFolder.class);
		// isEnabled is computed on every call, so the action counts as enabled exactly while
		// something is selected; the stored flag follows model only so that controls built from
		// the action are told of the change.
		deleteAction = new AbstractAction()
		{
			@Override
			public boolean isEnabled()
			{
				if (getSelectedValue() != null)
					return true;
				else return false;
			}
			
			@Override
			public void actionPerformed(ActionEvent event)
			{
				delete(getSelectedValue());
			}
		};
    	// createTopPanel must run before createViews, because addView calls updateViews, which
    	// fills the viewButtonPanel created there.
    	JComponent toolBar = createTopPanel();
    	scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);

		createViews();
		
		if (doUpdate)
			update();
	}
	
	/**
	 * The first view added becomes the active one, since updateViews picks views.get(0) when none
	 * is active yet.
	 */
	protected void createViews()
	{
		addView(new MVListBrowser(this));
		addView(new MVIconBrowser(this));
	}
	
	protected JComponent createTopPanel()
	{
		JLabel filterLabel = new JLabel(Text.get(PREFIX + "filter"));
		
		filterField = new BigPopupCombo(200);
		filterField.setPreferredSize(new Dimension(70, 20));
		filterField.setEditable(true);
		final DirectTextField editorComponent = new DirectTextField();
		// When the combo is editable the filter comes from the typed text; otherwise it comes from
		// the chosen suggestion, with a null selection meaning the empty filter.
		final ActionListener comboListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (disableInputListeners == 0)
				{
					if (filterField.isEditable())
						setFilter(editorComponent.getText());
					else
					{
						Object object = filterField.getSelectedItem();
						setFilter(object != null ? object.toString() : "");
					}
				}
			}
		};
		editorComponent.setBorder(null);
		// Applies the filter on every keystroke. The rebuild that follows can rewrite the editor
		// text, so the caret is saved and restored, clamped to the new text length.
		editorComponent.addTextChangeListener(new TextChangeListener()
		{
			@Override
			public void textChanged(Object source, String newText)
			{
				int pos = editorComponent.getCaretPosition();
				comboListener.actionPerformed(new ActionEvent(source, 0, newText));
				editorComponent.setCaretPosition(Math.min(pos, editorComponent.getText().length()));
			}
		});
		
		// The editor drops the combo's action listeners, so Enter in the text field fires nothing.
		// Filter changes arrive only through the text-change listener and through selections from
		// the popup.
		filterField.setEditor(new ComboBoxEditor()
		{
			@Override
			public void addActionListener(ActionListener l)
			{
			}
			
			@Override
			public void removeActionListener(ActionListener l)
			{
			}
			
			@Override
			public Component getEditorComponent()
			{
				return editorComponent;
			}
			
			@Override
			public void selectAll()
			{
				editorComponent.selectAll();
			}
			
			@Override
			public Object getItem()
			{
				return editorComponent.getText();
			}
			
			@Override
			public void setItem(Object anObject)
			{
				editorComponent.setText(anObject == null ? "" : anObject.toString());
			}
		});
		
		filterField.addActionListener(comboListener);
		
		viewButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		viewButtonPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(filterLabel);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(Box.createHorizontalGlue());
		panel.add(filterField);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(viewButtonPanel);
		return panel;
	}
	
	public void addFolderType(Class<?> c)
	{
		folderTypes.add(c);
	}
	
	public void removeFolderType(Class<?> c)
	{
		folderTypes.remove(c);
	}
	
	/**
	 * Calls made while the browser is already changing its own state are dropped, so an update
	 * cannot re-enter itself.
	 */
	public void update()
	{
		if (disableInputListeners > 0)
			return;
		disableInputListeners++;
		if (scrollPane.getViewport() != null)
		{
			scrollPane.getViewport().setView(null);
			scrollPane.getViewport().removeAll();
		}
		else scrollPane.setViewport(new JViewport());
		BasicTreeNode<Object> data = sortData(createFilteredData(filter));
		Vector<String> filters = createFilterComboSelections();
		// The filter is always stored in lower case, so suggestions are lowered too; otherwise
		// setSelectedItem(filter) would not match an entry. Null entries are kept as they are.
		for (int n = 0; n < filters.size(); n++)
		{
			String s = filters.get(n);
			if (s != null)
				s = s.toLowerCase();
			filters.set(n, s);
		}
		filterField.setModel(new DefaultComboBoxModel<String>(filters));
		filterField.setSelectedItem(filter);
		activeView.setRootNode(data);
		scrollPane.getViewport().setView(activeView.getComponent());
		validate();
		disableInputListeners--;
		// A selection that survives the filter is pushed into the freshly rooted view with
		// force=true, even though model did not change. Otherwise model is set to null, and
		// listeners are told when a selection was dropped.
		if (data.contains(model))
			setSelectedValue(model, true, true);
		else if (model != null)
		{
			setSelectedValue(null, true, true);
			fireSelectionChanged();
		}
		else setSelectedValue(null, true, true);
	}
	
	/**
	 * Orders the node's children by getLabelFor using the shared string comparator, and returns
	 * the same node so the call can be chained.
	 */
	protected BasicTreeNode<Object> sortData(BasicTreeNode<Object> node)
	{
		node.sortChildren(new Comparator<Object>()
		{
			Comparator<String> comp = StringSortedListModel.createComparator();
			
			@Override
			public int compare(Object o1, Object o2)
			{
				return comp.compare(getLabelFor(o1), getLabelFor(o2));
			}
		});
		return node;
	}
	
	/**
	 * Compares by identity, so selecting the same object again sends no event.
	 */
	protected void onItemSelected(Object item)
	{
		if (model != item)
		{
			model = item;
			deleteAction.setEnabled(item != null);
			fireSelectionChanged();
		}
	}
	
	protected void onItemDoubleClicked(Object item)
	{
		
	}

	protected void onSelectedPathChanged(List<Object> path)
	{
		
	}
	
	/**
	 * filter is lower case, and it is the empty string when nothing is filtered.
	 */
	protected abstract BasicTreeNode<Object> createFilteredData(String filter);
	
	protected abstract Vector<String> createFilterComboSelections();
	
	protected abstract Image getImageFor(Object object);
	
	public abstract void delete(Object item);
	
	public void addView(MVBrowser view)
	{
		views.add(view);
		updateViews();
	}
	
	public void removeView(MVBrowser view)
	{
		views.remove(view);
		if (view == activeView && !views.isEmpty())
			setActiveView(views.get(0));
		updateViews();
	}
	
	/**
	 * Rebuilds every button from scratch. A lone view's button is disabled because there is
	 * nothing to switch to, and the panel width assumes about 20 pixels per button.
	 */
	public void updateViews()
	{
		if (activeView == null && views.size() > 0)
			activeView = views.get(0);
		viewButtons.clear();
		viewButtonPanel.removeAll();
		for (MVBrowser view : views)
		{
			ViewButton button = new ViewButton(view);
			if (view == activeView)
				button.setSelected(true);
			viewButtons.add(button);
			viewButtonPanel.add(button);
		}
		if (viewButtons.size() == 1)
			viewButtons.get(0).setEnabled(false);
		viewButtonPanel.setPreferredSize(new Dimension(views.size() * 20, 25));
		validate();
	}
	
	public void addActionListener(ActionListener al)
	{
		actionListeners.add(al);
	}
	
	public void removeActionListener(ActionListener al)
	{
		actionListeners.remove(al);
	}
	
	/**
	 * Listeners are copied to an array first, so a listener can add or remove listeners during
	 * dispatch without breaking the iteration.
	 */
	protected void fireSelectionChanged()
	{
		ActionListener[] al = new ActionListener[actionListeners.size()];
		actionListeners.toArray(al);
		ActionEvent event = new ActionEvent(this, 0, "Selected");
		for (ActionListener a : al)
			a.actionPerformed(event);
	}
	
	/**
	 * Used both for sorting and as the default label; a null object gives "null".
	 */
	protected String getLabelFor(Object object)
	{
		return String.valueOf(object);
	}
	
	public List<Object> getSelectedPath()
	{
		return activeView != null ? activeView.getSelectedPath() : new LinkedList<Object>();
	}
	
	public Object getSelectedValue()
	{
		return model;
	}
	
	public String getFilter()
	{
		return filter;
	}
	
	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}
	
	public JViewport getViewPort()
	{
		return scrollPane.getViewport();
	}
	
	public Action getDeleteAction()
	{
		return deleteAction;
	}
	
	public MVBrowser getActiveView()
	{
		return activeView;
	}
	
	public List<MVBrowser> getViews()
	{
		return views;
	}
	
	public boolean isFolderType(Class<?> c)
	{
		return folderTypes.contains(c);
	}
	
	protected Image getFolderImage()
	{
		return Icons.get(PREFIX + "folderImage").getImage();
	}
	
	protected Image getFileImage()
	{
		return Icons.get(PREFIX + "fileImage").getImage();
	}
	
	public void setFilterEnabled(boolean b)
	{
		filterField.setEnabled(b);
	}
	
	public void setFilterEditable(boolean b)
	{
		filterField.setEditable(b);
	}
    
    /**
     * activeView must already be set. The old path and selection are captured before update()
     * replaces the view's content, then restored in the new view, and a change event is sent even
     * if the selected object is unchanged.
     */
    public void setActiveView(MVBrowser view)
    {
    	if (view == activeView)
    		return;
    	List<Object> selectedPath = activeView.getSelectedPath();
    	Object selected = model;
    	for (ViewButton button : viewButtons)
    	{
    		button.setSelected(button.getView() == view);
    	}
    	activeView = view;
    	update();
    	disableInputListeners++;
    	activeView.setSelectedPath(selectedPath);
    	setSelectedValue(selected, true, true);
    	model = selected;
    	fireSelectionChanged();
    	disableInputListeners--;
    }
    
    /**
     * The filter is lowercased and null becomes "", so "Abc" followed by "ABC" leaves the second
     * call with nothing to do. The counter is raised while the combo is set, so its action event
     * does not call back into setFilter.
     */
    public void setFilter(String filter)
    {
    	String filterLC = filter == null ? "" : filter.toLowerCase();
    	if (filterLC.equals(this.filter))
    		return;
    	disableInputListeners++;
    	this.filter = filterLC;
    	filterField.setSelectedItem(filterLC);
    	disableInputListeners--;
    	update();
    }
	
	public void setSelectedValue(Object value, boolean shouldScroll)
	{
		setSelectedValue(value, shouldScroll, false);
	}
	
	/**
	 * Without force, passing the current object returns early. No selection event is fired here;
	 * only model and the view change.
	 */
	protected void setSelectedValue(Object value, boolean shouldScroll, boolean force)
	{
		if (!force && getSelectedValue() == value)
			return;
		model = value;
		deleteAction.setEnabled(value != null);
		disableInputListeners++;
		activeView.setSelectedValue(value, shouldScroll);
		disableInputListeners--;
	}
	
	@Override
	public void setEnabled(boolean e)
	{
		filterField.setEnabled(e);
		for (ViewButton button : viewButtons)
			button.setEnabled(e && viewButtons.size() > 1);
		for (MVBrowser view : getViews())
			view.getComponent().setEnabled(e);
		super.setEnabled(e);
	}
	
	/**
	 * Clicking a button calls setActiveView, which updates the selected state of every button.
	 * That call does nothing for the view already active, so the clicked button selects itself
	 * again rather than stay toggled off.
	 */
	private class ViewButton extends JToggleButton
	{
		private MVBrowser view;
		
		public ViewButton(MVBrowser v)
		{
			view = v;
			setIcon(v.getIcon());
			addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					setActiveView(view);
					setSelected(true);
				}
			});
			setPreferredSize(new Dimension(23, 23));
		}
		
		public MVBrowser getView()
		{
			return view;
		}
	}
}
