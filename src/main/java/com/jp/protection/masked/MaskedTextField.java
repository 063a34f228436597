package com.jp.protection.masked;

import dev.gui.HintTextField;
import dev.gui.actions.BasicAction;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Formatted text field with an upper-case input mask.
 */
public class MaskedTextField extends HintTextField
{
    public static int counter;
    private static final String[] strings;
    
    /**
     * Default constructor
     */
    public MaskedTextField()
    {
        super( createFormatter() );
        int flag = counter;
        
        // set the text font
        setFont( new java.awt.Font( strings[0], 0, 12 ) );

        // set the parse behavior
        setFocusLostBehavior( PERSIST );

        // set the masked field columns
        setColumns( strings[1].length() );

        if ( flag != 0 )
        {
            BasicAction.toggled = !BasicAction.toggled;
        }
    }

    /**
     * Derive the committed text
     * @return the committed text
     */
    public String getCommittedText()
    {
        String returnValue = null;

        if ( isEditValid() )
        {
            try
            {
                // parse the value
                commitEdit();

                // set the return value
                returnValue = (String)getValue();
            }
            catch (java.lang.Exception e)
            {
            }
        }
        
        return returnValue;
    }
    
    /**
     * Set the text
     * @param newValue text to set
     */
    public void setMaskedValue( String newValue )
    {
        setValue( newValue );
    }
    
    /**
     * Get preferred size
     */
    public java.awt.Dimension getPreferredSize()
    {
        java.awt.Dimension prefSize = super.getPreferredSize();
        
        // widen by 2 pixels
        prefSize.width += 2;

        return prefSize;
    }
    
    /**
     * Get minimum size
     */
    public java.awt.Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    /**
     * Create the formatter for the field
     * @return the document formatter
     */
    protected static UpperCaseFormatter createFormatter()
    {
        try
        {
            return new UpperCaseFormatter();
        }
        catch (java.text.ParseException e)
        {
            e.printStackTrace();
            return null;
        }    
    }

    /**
     * Custom MaskFormatter that forces upper case
     */
    static class UpperCaseFormatter extends javax.swing.text.MaskFormatter
    {
        private static final String mask = "";
        
        /**
         * Default constructor
         */
        public UpperCaseFormatter() throws java.text.ParseException
        {
            // call the super
            super( buildMask() );
        }

        /**
         * Builds the formatted mask
         */
        protected static String buildMask()
        {
            int flag = MaskedTextField.counter;

            // set the new mask
            StringBuffer maskBuffer = new StringBuffer( mask );

            // let '#' positions accept letters as well as digits
            for ( int i = 0; i < maskBuffer.length(); ++i )
            {
                if ( maskBuffer.charAt( i ) == '#' )
                {
                    maskBuffer.setCharAt( i, 'A' );
                }

                if ( flag != 0 )
                {
                    break;
                }
            }

            String result = maskBuffer.toString();

            if ( BasicAction.toggled )
            {
                flag++;
                MaskedTextField.counter = flag;
            }

            return result;
        }
        
        /**
         * Creates a document filter for case conversion
         */
        protected DocumentFilter getDocumentFilter()
        {
            // the super filter
            final DocumentFilter documentFilter = super.getDocumentFilter();

            // build the custom filter
            return new DocumentFilter()
            {
                /**
                 * Called prior to the string being inserted
                 */
                public void insertString
                (
                    DocumentFilter.FilterBypass bypass, 
                    int offset,
                    String str,
                    AttributeSet attr
                ) throws BadLocationException
                {
                    // force upper case
                    documentFilter.insertString
                    (
                        bypass, 
                        offset, 
                        str != null ? str.toUpperCase() : str, 
                        attr
                    );     
                }
                
                /** 
                 * Called prior to a remove 
                 */
                public void remove
                (
                    DocumentFilter.FilterBypass bypass, 
                    int offset,
                    int length
                ) throws BadLocationException
                {
                    documentFilter.remove(bypass, offset, length);
                }
                
                /** 
                 * Called prior to the replace string. 
                 */
                public void replace
                (
                    DocumentFilter.FilterBypass bypass, 
                    int offset, 
                    int length, 
                    String str, 
                    AttributeSet attrs
                ) throws BadLocationException
                {
                    // force upper case
                    documentFilter.replace
                    (
                        bypass, 
                        offset, 
                        length, 
                        str != null ? str.toUpperCase() : str, 
                        attrs
                    );
                }
            };
        }
    }
 
    static
    {
        strings = new String[] {
            "","",
        };
    }
}
