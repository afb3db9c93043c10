/*
 * Looks up message text by key in the messages resource bundle, loading the bundle on first use,
 * and can fill placeholders with MessageFormat. A key that cannot be resolved comes back as the
 * key wrapped in exclamation marks.
 */
package com.ibm.ima.security.resources;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{

    private static final String copyright = "Licensed materials - Property of Example Corp  5655-FIN 5724-D96  (C) Copyright Example Corp. 2006,2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static final String BUNDLE_NAME = "com.ibm.ima.security.resources.messages";
    private static ResourceBundle resourceBundle = null;

    private static void initialiseResourceBundle()
    {
        try 
        {
            resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME);
        }
        catch (MissingResourceException mre) 
        {
            // Leaving the field null means the next getResourceBundle call tries to load the
            // bundle again.
            resourceBundle = null;
        }
    }

    private static ResourceBundle getResourceBundle()
    {
        if (resourceBundle == null)
            initialiseResourceBundle();
        return resourceBundle;
    }

    public static String getString(String key)
    {
        String resourceString = null;

        try 
        {
            ResourceBundle bundle = getResourceBundle();
            if (bundle == null)
            {
                // No bundle available, so fall back to the marked key
                return '!' + key + '!';
            }
            resourceString = bundle.getString(key);
        }
        catch (MissingResourceException mre)
        {
            // A key absent from the bundle yields the marked key, for example "!abc!" for key
            // "abc".
            resourceString = '!' + key + '!';
        }
        return resourceString;
   }

   public static String getString(String key, Object[] args)
   {
       // The pattern's {0}, {1} and later placeholders are replaced by args in order; a marked
       // fallback key is formatted the same way.
       return MessageFormat.format(getString(key), args);
   }

   public static String getString(String key, Object sub)
   {
       return getString(key, new Object[] {sub});
   }


}
