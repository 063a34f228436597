/*
 * Shows license actions in a single-selection table with five columns and colours each row by its
 * status and result. It offers view-detail, save-license and attach-license actions, which a host
 * frame reaches through getDelegate. Rows arrive through setActions, which replaces the model
 * rows, selects the first row if there is one, and then runs each queued after-refresh task once.
 * The renderer, the selection helpers, the actions and the dialog all look up rows by indexing
 * fTableModel.getRows() with the table's row number. The constructor must run initComponents
 * before initColumns: auto column creation is switched off before the model is set, so only the
 * columns added later are kept.
 */
package com.jp.app.protection.entmanager.gui.panel;

import com.jp.app.protection.entmanager.util.ActionFormatter;
import com.jp.app.protection.entmanager.entity.LicenseAction;
import com.jp.app.protection.entmanager.gui.GotoLicenseActionAction;
import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.StoredLicenseHelper;
import com.jp.app.protection.entmanager.gui.dialog.LicenseActionDialog;
import com.jp.app.protection.entmanager.service.LicenseService;

import dev.beans.presentation.BeanRegistry;
import dev.beans.presentation.PropertyAccessor;
import dev.gui.PopupMenuInstaller;
import dev.gui.TextViewport;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.kit.appshell.actions.ActionDelegateProvider;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.UpdatableBasicAction;
import dev.kit.appshell.comp.menu.ActionPopupMenu;
import com.jp.comp.grid.JGrid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Implements ActionDelegateProvider so that the MainFrame delegate actions placed in the popup
 * resolve to this panel's own actions through getDelegate.
 */
public class LicenseActionDetailListPanel extends JPanel implements ActionDelegateProvider
{
    /**
     * Row that setActions selects when it receives a non-empty list.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Each column is bound to a fixed model index from 0 to 4. fColumns lists them in that order,
     * so the view order equals the model order.
     */
    protected final TableColumnEx fColActive = new TableColumnEx( 0 );
    protected final TableColumnEx fColType = new TableColumnEx( 1 );
    protected final TableColumnEx fColResult = new TableColumnEx( 2 );
    protected final TableColumnEx fColTime = new TableColumnEx( 3 );
    protected final TableColumnEx fColFailReason = new TableColumnEx( 4 );
    protected final TableColumnEx fColumns[];
    /**
     * Rows are LicenseAction objects; every cast in this class on getRows() elements depends on
     * that.
     */
    protected final BeanTableModel fTableModel;
    /**
     * initComponents replaces this pane's viewport with a TextViewport, and setSearchText relies
     * on that cast.
     */
    JScrollPane spnlAction = new JScrollPane();

    JTable tblAction = new JTable()
    {
        // Colours only unselected cells, so selected cells keep the renderer's selection colours.
        // An inactive action takes the inactive colour even when its result is 0. For example, an
        // inactive row at index 2 with result 0 is drawn in INACTIVE_COLOR on the alternate
        // background.
        public Component prepareRenderer( final TableCellRenderer renderer, final int row, final int column )
        {
            Component comp = super.prepareRenderer( renderer, row, column );
            if ( !isCellSelected( row, column ) )
            {
                LicenseAction action = ( LicenseAction ) fTableModel.getRows().get( row );

                if ( !action.getActionStatus() )
                {
                    comp.setForeground( LicenseActionListPanel.INACTIVE_COLOR );
                }
                else if ( action.getActionResult() == 0 )
                {
                    comp.setForeground( LicenseActionListPanel.FAILED_COLOR );
                }
                else
                {
                    // Resets the foreground explicitly because renderer components are reused
                    // between cells, and a colour set for one row would otherwise carry over to
                    // the next.
                    comp.setForeground( tblAction.getForeground() );
                }

                // Even rows (0, 2, 4 …) get the alternate background; odd rows fall back to the
                // table's own background.
                if ( ( row % 2 ) == 0 )
                {
                    comp.setBackground( JGrid.ALTERNATE_ROW_COLOR );
                    return comp;
                }
                //odd row, not selected
                else
                {
                    comp.setBackground( tblAction.getBackground() );
                    return comp;
                }
            }

            return comp;
        }
    };

    /**
     * Root popup group; it stays empty until initPopupMenu fills it.
     */
    protected ActionGroup fPopupActionGroup = new ActionGroup( encodedStrings[11] );
    protected ActionPopupMenu fPopupMenu = new ActionPopupMenu( fPopupActionGroup );
    /**
     * Enabled only while a row is selected. Both the popup's view-detail delegate and
     * getViewDetailAction lead here.
     */
    protected final Action fActionViewDetail = new UpdatableBasicAction()
    {
        public void perform( Object source, String command )
        {
            viewSelectedDetail();
        }

        public void update( Object source )
        {
            setEnabled( tblAction.getSelectedRow() != -1 );
        }

        static final long serialVersionUID = -7032321626012301135L;
    };

    protected final Action fActionSaveLicense = new UpdatableBasicAction()
    {
        public void perform( Object source, String command )
        {
            saveSelectedLicense();
        }

        public void update( Object source )
        {
            // Requires an editable panel, a selected row and the helper's approval for that row.
            // getSelectedAction is evaluated twice.
            setEnabled( fEditable && ( getSelectedAction() != null ) && ( fStoredLicenseHelper.canSaveLicense( getSelectedAction() ) ) );
        }

        static final long serialVersionUID = 4849008618002316441L;
    };

    protected final Action fActionAttachLicense = new UpdatableBasicAction()
    {
        public void perform( Object source, String command )
        {
            attachLicenseToSelected();
        }

        public void update( Object source )
        {
            // Unlike save, attaching needs no helper check beyond an editable panel and a selected
            // row.
            setEnabled( fEditable && ( getSelectedAction() != null ) );
        }

        static final long serialVersionUID = -4073693261988969059L;
    };

    /**
     * Performs save and attach; it receives its LicenseService through setLicenseService.
     */
    protected StoredLicenseHelper fStoredLicenseHelper;
    /**
     * Gates the save and attach actions and the editability of the active column; setEditable
     * changes both together.
     */
    protected boolean fEditable;
    protected final Action actNavigateLicenseAction;
    /**
     * Untyped list of Runnable objects queued by addAfterRefreshTask and drained by the next
     * setActions.
     */
    protected List fAfterRefreshTasks;
    
        
    /**
     * Returns null when no row is selected; the save and attach actions disable themselves on that
     * null.
     */
    public LicenseAction getSelectedAction()
    {
        int rowIndex = tblAction.getSelectedRow();

        if ( rowIndex != -1 )
        {
            return ( LicenseAction ) fTableModel.getRows().get( rowIndex );
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Finds the row with indexOf, which uses equals. An action not in the model leaves the
     * selection unchanged. When found, the row's first cell is scrolled into view.
     */
    public void selectAction( LicenseAction action )
    {
        int rowIndex = fTableModel.getRows().indexOf( action );
        if ( rowIndex != -1 )
        {
            tblAction.setRowSelectionInterval( rowIndex, rowIndex );
            tblAction.scrollRectToVisible( tblAction.getCellRect( rowIndex, 0, true ) );
        }
    }
    
    /**
     * Works only after initComponents has installed the TextViewport.
     */
    public void setSearchText(String text)
    {
        ((TextViewport)spnlAction.getViewport()).setText(text);
    }
    
    public Action getNavigateAction()
    {
        return actNavigateLicenseAction;
    }

    /**
     * Builds the model and fields first, then the components, columns and popup in that order. An
     * exception during setup is only printed, leaving a partly built panel.
     */
    public LicenseActionDetailListPanel()
    {
        fColumns = ( new TableColumnEx[] { fColActive,  fColType, fColResult, fColTime, fColFailReason} );
        // The static initializer has normally loaded rowBeanClass already, so this lookup usually
        // reuses the cached class.
        fTableModel = new BeanTableModel( fColumns, rowBeanClass == null ? ( rowBeanClass = loadClass( encodedStrings[12] ) ) : rowBeanClass );
        fStoredLicenseHelper = new StoredLicenseHelper();
        fEditable = true;
        actNavigateLicenseAction = new GotoLicenseActionAction( this );
        fAfterRefreshTasks = new ArrayList();
        try
        {
            initComponents();
            initColumns();
            initPopupMenu();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }

    }

    private void initComponents()
        throws Exception
    {
        setLayout( new BorderLayout() );
        // Adds the scroll pane under a BorderLayout constraint taken from the string table.
        this.add( spnlAction, encodedStrings[14] );
        // The viewport is replaced before the table is added, so the table ends up inside the
        // TextViewport.
        spnlAction.setViewport( new TextViewport() );

        spnlAction.getViewport().add( tblAction, null );
        tblAction.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // Must be off before setModel; otherwise setModel and fireTableStructureChanged would
        // replace the TableColumnEx columns with default ones.
        tblAction.setAutoCreateColumnsFromModel( false );
        tblAction.setModel( fTableModel );

        tblAction.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent event )
            {
                if ( event.getClickCount() == 2 )
                {
                    viewSelectedDetail();
                }
            }
        } );
        

        // The Enter binding works while focus is anywhere inside the table. Its action checks for
        // a selection because viewSelectedDetail does not check.
        tblAction.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), encodedStrings[13] );
        tblAction.getActionMap().put( encodedStrings[13], new AbstractAction()
        {
            public void actionPerformed( ActionEvent event )
            {
                if ( tblAction.getSelectedRow() != -1 )
                {
                    viewSelectedDetail();
                }
            }
        } );
        // Attaches the popup to the table; the popup's items resolve through getDelegate.
        new PopupMenuInstaller( tblAction, fPopupMenu, null, true );
    }

    /**
     * Sets each column's property name and title from the string table, then adds the columns to
     * the table. The active column has a fixed 46-pixel width and starts editable.
     */
    protected void initColumns()
    {
        fColType.setPropertyName( encodedStrings[0]);
        fColType.setTitle(  encodedStrings[1] );

        fColResult.setPropertyName( encodedStrings[4] );
        fColResult.setTitle(  encodedStrings[2] );

        fColActive.setPropertyName( encodedStrings[8] );
        fColActive.setTitle(  encodedStrings[7] );
        // The column class is loaded once and cached in a static field.
        fColActive.setColumnClass( activeColumnClass == null ? ( activeColumnClass = loadClass( encodedStrings[3] ) ) : activeColumnClass );
        fColActive.setMaxWidth( 46 );
        fColActive.setMinWidth( 46 );
        fColActive.setEditable( true );

        fColTime.setPropertyName( encodedStrings[6] );
        fColTime.setTitle( encodedStrings[10] );
        fColTime.setCellRenderer( new DateCellRenderer() );


        fColFailReason.setPropertyName( encodedStrings[5] );
        fColFailReason.setTitle( encodedStrings[9] );

        // Shows the full failure reason as a tooltip so truncated text can still be read. A null
        // value clears the tooltip, so text left from a previously rendered cell does not appear.
        fColFailReason.setCellRenderer( new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
            {
                super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
                if ( value == null )
                {
                    this.setToolTipText( null );
                }
                else
                {
                    this.setToolTipText( value.toString() );
                }
                return this;
            }
        } );

        TableColumnModel columnModel = tblAction.getColumnModel();
        // Adds the columns in fColumns order, which fixes their initial left-to-right order.
        for ( int i = 0; i < fColumns.length; i++ )
        {
            columnModel.addColumn( fColumns[i] );
        }
        fTableModel.fireTableStructureChanged();
    }

    /**
     * Builds three separate groups: save and attach, view detail, and navigation. The two
     * MainFrame delegate groups resolve to this panel's actions through getDelegate.
     */
    protected void initPopupMenu()
    {
        ActionGroup licenseMenuActionGroup = new ActionGroup();
        licenseMenuActionGroup.add( new MainFrame.SaveLicenseDelegateAction() );
        licenseMenuActionGroup.add( new MainFrame.AttachLicenseDelegateAction() );
        fPopupActionGroup.add( licenseMenuActionGroup );

        fPopupActionGroup.add( new ActionGroup( new MainFrame.ViewDetailDelegateAction( true ) ) );

        fPopupActionGroup.add( new ActionGroup( actNavigateLicenseAction ) );
    }

    /**
     * The list must not be null, because size() is called on it. Selection of row 0 happens before
     * the queued tasks run, so a task that calls selectAction overrides it. An empty list selects
     * nothing, but the tasks still run.
     */
    public void setActions( List actions )
    {
        fTableModel.setRows( actions );
        if ( actions.size() > 0 )
        {
            tblAction.setRowSelectionInterval( DEFAULT_INDEX, DEFAULT_INDEX );
        }
        runAfterRefreshTasks();
    }

    public void setLicenseService( LicenseService service )
    {
        fStoredLicenseHelper.setLicenseService( service );
    }

    /**
     * Removes each task after it runs, so every task runs at most once. If a task throws, that
     * task and the ones after it stay queued.
     */
    protected void runAfterRefreshTasks()
    {
        for ( Iterator itr = fAfterRefreshTasks.iterator(); itr.hasNext(); )
        {
            Runnable task = ( Runnable ) itr.next();
            task.run();
            itr.remove();
        }

    }

    /**
     * May pass null when nothing is selected; the save action enables itself only when a row is
     * selected.
     */
    protected void saveSelectedLicense()
    {
        fStoredLicenseHelper.saveLicense( getSelectedAction() );
    }

    protected void attachLicenseToSelected()
    {
        fStoredLicenseHelper.attachLicense( getSelectedAction() );
    }

    public void addAfterRefreshTask( Runnable task )
    {
        fAfterRefreshTasks.add( task );
    }

    public BeanTableModel getTableModel()
    {
        return fTableModel;
    }

    public JTable getTable()
    {
        return tblAction;
    }
    
    public Action getViewDetailAction()
    {
        return fActionViewDetail;
    }

    /**
     * Changes action enablement and the editability of the active checkbox column together.
     */
    public void setEditable( boolean value )
    {
        fEditable = value;
        fColActive.setEditable( value );
    }

    /**
     * Expects a selected row, because index -1 would fail in get. The Enter binding and the
     * view-detail action check for a selection first.
     */
    protected void viewSelectedDetail()
    {
        LicenseAction action = ( LicenseAction ) fTableModel.getRows().get( tblAction.getSelectedRow() );
        LicenseActionDialog.showDialog( this, action, null, null, false, true );
    }

    /**
     * Maps each MainFrame delegate type to this panel's matching action; any other action gets
     * null.
     */
    public Action getDelegate( Action delegateeAction )
    {
        if ( delegateeAction instanceof MainFrame.ViewDetailDelegateAction )
        {
            return fActionViewDetail;
        }
        if ( delegateeAction instanceof MainFrame.SaveLicenseDelegateAction )
        {
            return fActionSaveLicense;
        }
        if ( delegateeAction instanceof MainFrame.AttachLicenseDelegateAction )
        {
            return fActionAttachLicense;
        }
        else
        {
            return null;
        }
    }

    /**
     * Lazily loaded class caches, shared by the static initializer and the constructor.
     */
    static Class rowBeanClass;
    static Class actionResultClass;
    static Class actionTypeClass;
    static Class activeColumnClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked error, so that field
     * initializers and the static block can call it.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName( className);
        }
        catch ( ClassNotFoundException ex )
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    static final long serialVersionUID = 852704033135000443L;
    
    /***************************************************
     * 
     * String constants used by this class: 
     ***************************************************
     */
    
    private static String decodeString(char[] carr)
    {
        // XORs each char with a five-char key, cycling the key by i % 5. The result is interned,
        // and the input array is modified in place.
        char[] ck = new char[] {119, 99, 15, 102, 32};
        for (int i=0, j=carr.length; i<j; i++)
            carr[i] = (char)((int)carr[i] ^ ck[i % ck.length]);
        return new String(carr).intern();
    }
    
    /**
     * An empty string comes back as an empty array. A single char has bit 32 flipped. Longer
     * strings pass through unchanged.
     */
    private static char[] toMangledChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            if (chars.length == 0)
                return chars;
            chars[0] ^= 32;
        }
        return chars;
    }

    /**
     * Static fields initialize in textual order, so this table must stay above the static block
     * that reads it.
     */
    private static final String encodedStrings[] = {
        decodeString(toMangledChars("")),  //0
        decodeString(toMangledChars("")),  //1
        decodeString(toMangledChars("")),  //2
        decodeString(toMangledChars("")),  //3
        decodeString(toMangledChars("")),  //4
        decodeString(toMangledChars("")), //5
        decodeString(toMangledChars("")), //6
        decodeString(toMangledChars("")), //7
        decodeString(toMangledChars("")), //8
        decodeString(toMangledChars("")), //9
        decodeString(toMangledChars("")), //10
        decodeString(toMangledChars("")), //11
        decodeString(toMangledChars("")), //12
        decodeString(toMangledChars("")), //13
        decodeString(toMangledChars("")) //14
    };

    // registers the read-only accessors for the type and result columns
    static
    {
        // Runs once when the class loads. It fills rowBeanClass and links the two property names
        // to accessor classes, which are loaded and cached here.
        BeanRegistry.getInstance().register( rowBeanClass == null ? ( rowBeanClass = loadClass( encodedStrings[12] ) ) : rowBeanClass, encodedStrings[0],
            actionTypeClass == null ? ( actionTypeClass = loadClass( decodeString( toMangledChars( "" ) ) ) ) : actionTypeClass );
        BeanRegistry.getInstance().register( rowBeanClass == null ? ( rowBeanClass = loadClass( encodedStrings[12] ) ) : rowBeanClass, encodedStrings[4],
            actionResultClass == null ? ( actionResultClass = loadClass( decodeString( toMangledChars( "" ) ) ) ) : actionResultClass );
    }
    
    /**
     * Supplies the result column's display value by formatting the numeric result. setDescriptor
     * and setValue do nothing, so edits to this column are dropped.
     */
    public static class ActionResultAdapter implements PropertyAccessor
    {

        public void setDescriptor( Object row, PropertyDescriptor descriptor )
        {
        }

        public Object getValue( Object row )
        {
            LicenseAction action = ( LicenseAction ) row;
            return ActionFormatter.formatActionResult( action.getActionResult() );
        }

        public void setValue( Object row, Object value )
        {
            //no change, read-only
        }
    }

    /**
     * Same read-only pattern for the type column: getValue formats the action type, and setValue
     * ignores its input.
     */
    public static class ActionTypeAdapter implements PropertyAccessor
    {

        public void setDescriptor( Object row, PropertyDescriptor descriptor )
        {
        }

        public Object getValue( Object row )
        {
            LicenseAction action = ( LicenseAction ) row;
            return ActionFormatter.formatActionType( action.getActionType() );
        }

        public void setValue( Object row, Object value )
        {
            //no change, read-only
        }
    }
    
    /**
     * Formats Date values through ActionFormatter; any other value keeps the text set by the
     * default renderer.
     */
    public static class DateCellRenderer extends DefaultTableCellRenderer
    {
    
        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
        {
            super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
            if ( ( value instanceof Date ) )
            {
                Date time = ( Date ) value;
                setText( ActionFormatter.formatDate( time ) );
            }
            return this;
        }
    
        public DateCellRenderer()
        {
        }
    }
}
