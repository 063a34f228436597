/*
 * Renders FreeMarker template text against a product, a license and a customer. renderTemplate
 * puts each non-null object into a MessageHash under a name taken from keys, wrapped in a
 * BeanPresentationTemplateHashModel for a class loaded by name, and processes the template into a
 * string. renderLicense first builds a license for the product, and renderWithSampleCustomer also
 * fills a sample Customer. The keys strings and class names are decoded at class load by
 * toXorChars then fromXorChars, and the static block registers four name and class pairs for the
 * license class in BeanRegistry.
 */
package com.jp.protection.priv.pro.presentation;

import com.jp.protection.priv.LicenseFactory;
import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;

import dev.model.Customer;
import dev.beans.presentation.BeanRegistry;
import dev.beans.presentation.PropertyAccessor;
import dev.beans.presentation.freemarker.BeanPresentationTemplateHashModel;
import dev.beans.presentation.freemarker.MessageHash;

import freemarker.core.ParseException;
import freemarker.template.SimpleHash;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Map;

public class LicenseTemplateRenderer {
	
    public static boolean enabled;
    /**
     * These class fields start null and are filled by loadClass on first use, then reused.
     */
    static Class licenseBaseClass;
    static Class customerClass;
    static Class licenseTypeClass;
    static Class productEditionClass;
    static Class userLicensingClass;
    static Class customerModelClass;
    static Class productClass;
    
    /**
     * Read-only accessor giving a License's user licensing model as text through LicenseImpl; bean
     * must be a License, and setValue and setDescriptor do nothing.
     */
    public static class UserLicensingModelBean implements PropertyAccessor {

        public Object getValue(Object bean) {
            return LicenseImpl.getUserLicensingModelStr(((License) bean).getUserLicensingModel());
        }

        public void setValue(Object bean, Object value) {
        }

        public void setDescriptor(Object bean, PropertyDescriptor property) {
        }
    }

    /**
     * Read-only accessor giving a License's license type as text through LicenseImpl; the setters
     * are no-ops.
     */
    public static class LicenseTypeBean implements PropertyAccessor {

        public Object getValue(Object bean) {
            return LicenseImpl.getLicenseTypeStr(((License) bean).getLicenseType());
        }

        public void setValue(Object bean, Object value) {
        }

        public void setDescriptor(Object bean, PropertyDescriptor property) {
        }
    }

    /**
     * setDescriptor stores the bean as the Product, and getValue looks the license's edition up in
     * it, returning the edition name or null when the license has no edition or the product lacks
     * it; setDescriptor must run first.
     */
    public static class ProductEditionBean implements PropertyAccessor {

        protected Product product;

        public Object getValue(Object bean) {
            String res = null;
            License l = (License) bean;
            if (l.getProductEdition() != null) {
                if (product.getProductEdition(l.getProductEdition()) != null) {
                    res = product.getProductEdition(l.getProductEdition()).getName();
                }
            }
            return res;
        }

        public void setValue(Object bean, Object value) {
        }

        public void setDescriptor(Object bean, PropertyDescriptor property) {
            product = (Product) bean;
        }
    }

    /**
     * getValue ignores its argument and returns the name of the product stored by setDescriptor.
     */
    public static class ProductBean implements PropertyAccessor {

        protected Product product;

        public Object getValue(Object bean) {
            return product.getName();
        }

        public void setValue(Object bean, Object value) {
        }

        public void setDescriptor(Object bean, PropertyDescriptor property) {
            product = (Product) bean;
        }
    }

    public static String renderTemplate(Map msgs, String template, Product product, Customer customer, LicenseBase license) {

        StringWriter sw = new StringWriter();

        SimpleHash simpleHash = null;
        // A null msgs still yields an empty message hash, so the template always has a model.
        if (msgs != null) {
            simpleHash = new MessageHash(msgs);
        } else {
            simpleHash = new MessageHash();
        }

        if (product != null) {
            BeanPresentationTemplateHashModel bh = new BeanPresentationTemplateHashModel(productClass == null?(productClass = loadClass(keys[6])):productClass);
            bh.setBean(product);
            simpleHash.put(keys[2], bh);
        }

        if (license != null) {
            // The license model also receives the product, which may be null here.
            BeanPresentationTemplateHashModel bh = new BeanPresentationTemplateHashModel(licenseBaseClass == null?(licenseBaseClass = loadClass(keys[0])):licenseBaseClass, product);
            bh.setBean(license);
            simpleHash.put(keys[5], bh);
        }

        if (customer != null) {
            BeanPresentationTemplateHashModel bh = new BeanPresentationTemplateHashModel(customerModelClass == null?(customerModelClass = loadClass(keys[3])):customerModelClass);
            bh.setBean(customer);
            simpleHash.put(keys[1], bh);
        }

        try {
            // The Template constructor parses the text, so a ParseException comes from here and a
            // TemplateException from process.
            Template t = new Template("", new StringReader(template));
            t.process(simpleHash, sw);
            return sw.toString();
        } catch (TemplateException e) {
            // Known template errors, and any Error, become a RuntimeException carrying only the
            // original message; anything else prints its stack trace and uses the fixed keys[4]
            // message.
            throw new RuntimeException(e.getMessage());
        } catch (ParseException e) {
            throw new RuntimeException(e.getMessage());
        } catch (Error e) {
            throw new RuntimeException(e.getMessage());
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(keys[4]);
        }
    }

    public static String renderLicense(Map msgs, String template, Product product, Customer customer) {
        // The license uses the product's first edition ID, or null when the product has none;
        // product must be non-null here, unlike in renderTemplate.
        LicenseImpl license = LicenseFactory.createLicense(product, product.getProductEditionsSize() > 0 ? product.getProductEdition(0).getID() : null, 3);
        // The license number is keys[7] followed by the current time as Date.toString gives it.
        license.setLicenseNumber(keys[7] + new Date());
        return renderTemplate(msgs, template, product, customer, license);
    }

    public static String renderWithSampleCustomer(Map msgs, String template, Product product) {
        // The sample customer's fields all come from fixed entries of keys.
        Customer c = new Customer();
        c.setFirstName(keys[16]);
        c.setLastName(keys[13]);
        c.setAddress(keys[12]);
        c.setCity(keys[11]);
        c.setCountry(keys[15]);
        c.setState(keys[14]);
        c.setZip(keys[10]);
        c.setPhone(keys[8]);
        c.setEmail(keys[9]);
        return renderLicense(msgs, template, product, c);
    }
	
    /**
     * A missing class turns into NoClassDefFoundError, which escapes renderTemplate because
     * loadClass runs outside its try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Seventeen strings, indexed 0 to 16 by the code above; declared before the static block
     * because static initializers run in textual order.
     */
    private final static String keys[] = {
        fromXorChars (toXorChars ("")),fromXorChars (toXorChars ("")),fromXorChars (toXorChars ("")),fromXorChars (toXorChars ("")),
	    fromXorChars (toXorChars ("")),fromXorChars (toXorChars ("")),fromXorChars (toXorChars ("")),fromXorChars
	    (toXorChars ("")),    fromXorChars (toXorChars ("")),fromXorChars (toXorChars ("")),fromXorChars (toXorChars ("")),
	    fromXorChars (toXorChars ("")),fromXorChars (toXorChars ("")),    fromXorChars (toXorChars ("")),
	    fromXorChars (toXorChars (""))    ,fromXorChars (toXorChars ("")),    fromXorChars (toXorChars (""))    };

    // single-character strings carry an extra xor on their only character
    private static char[] toXorChars(String x) {
        // Only one-character strings get the extra xor with 0x7A; longer strings pass through
        // unchanged.
        char[] chars = x.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x7A;
        }
        return chars;
    }

    private static String fromXorChars(char[] c) {

        // The key depends on index mod 5: 0x11, 'L', 0x32 twice, then 0x7A; for a one-character
        // 'A' (0x41), toXorChars gives 0x3B and index 0 here gives 0x2A.
        for (int i = 0; i < c.length; i++) {
            switch (i % 5) {
                case 0:
                    c[i] ^= 0x11;
                    break;
                case 1:
                    c[i] ^= 'L';
                    break;
                case 2:
                case 3:
                    c[i] ^= 0x32;
                    break;
                default:
                    c[i] ^= 0x7A;
            }
        }
        // The array is changed in place, and interning makes equal decoded strings share one
        // instance.
        return new String(c).intern();
    }

    /**
     * Each call registers, for the license class, a decoded name and a class loaded by decoded
     * name; a missing class makes this whole class fail to initialize.
     */
    static
    {
        {
            BeanRegistry 
                .getInstance()
                .register(licenseBaseClass == null?(licenseBaseClass = loadClass(keys[0])):licenseBaseClass,
                    fromXorChars (toXorChars ("")),
                    customerClass == null?(customerClass = loadClass(fromXorChars ((toXorChars (""))))):customerClass);
            BeanRegistry 
                .getInstance()
                .register(licenseBaseClass == null?(licenseBaseClass = loadClass(keys[0])):licenseBaseClass,
                    fromXorChars ((toXorChars ("")))    ,
                    productEditionClass == null?(productEditionClass = loadClass(fromXorChars ((toXorChars (""))))):productEditionClass);
            BeanRegistry 
                .getInstance()
                .register(licenseBaseClass == null?(licenseBaseClass = loadClass(keys[0])):licenseBaseClass,
                    fromXorChars (( toXorChars (""))),
                    userLicensingClass == null?(userLicensingClass = loadClass(fromXorChars ((toXorChars (""))))):userLicensingClass);
            BeanRegistry 
                .getInstance()
                .register(licenseBaseClass == null?(licenseBaseClass = loadClass(keys[0])):licenseBaseClass,
                    fromXorChars ((toXorChars (""))),
                    licenseTypeClass == null?(licenseTypeClass = loadClass(fromXorChars ((toXorChars ((""))))))
                        :licenseTypeClass);
        } 
    }
}
