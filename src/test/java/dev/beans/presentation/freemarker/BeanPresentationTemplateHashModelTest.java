/*
 * Builds a FreeMarker data model from a MessageHash plus three BeanPresentationTemplateHashModel
 * wrappers: a product, a licence created from it, and a customer. It then renders a one-line
 * template against that model. The expected text shows plain beans exposing their properties by
 * name, and a property with no value rendering as empty text. It also shows a property registered
 * in BeanRegistry for LicenseBase being presented through its registered bean class.
 */
package dev.beans.presentation.freemarker;

import static org.junit.Assert.*;

import com.jp.protection.priv.LicenseFactory;
import com.jp.protection.priv.pro.presentation.LicenseTemplateRenderer;
import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductEdition;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;

import dev.beans.presentation.BeanRegistry;
import dev.model.Customer;

import freemarker.template.SimpleHash;
import freemarker.template.Template;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class BeanPresentationTemplateHashModelTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    /** Renders a licence text the way LicenseTemplateRenderer.renderTemplate builds its data model. */
    @Test
    public void licenceTemplateShowsThePresentedProperties() throws Exception {
        Product product = new Product("P1");
        product.setName("Widget");
        List editions = new ArrayList();
        editions.add(new ProductEdition("E1", "Pro"));
        product.setEditions(editions);
        LicenseImpl license = LicenseFactory.createLicense(product, "E1", 3);
        // Registering the edition bean class for "productEdition" makes ${license.productEdition}
        // render the edition name "Pro" rather than the id "E1".
        BeanRegistry.getInstance().register(LicenseBase.class, "productEdition", LicenseTemplateRenderer.ProductEditionBean.class);
        Customer customer = new Customer();
        customer.setFirstName("Ann");

        // The plain map given to MessageHash supplies ${greeting}, alongside the bean wrappers put
        // into the same hash below.
        SimpleHash model = new MessageHash(Collections.singletonMap("greeting", "Dear"));
        BeanPresentationTemplateHashModel hash = new BeanPresentationTemplateHashModel(Product.class);
        hash.setBean(product);
        model.put("product", hash);
        // Unlike the other two wrappers, the licence wrapper is also constructed with the product.
        hash = new BeanPresentationTemplateHashModel(LicenseBase.class, product);
        hash.setBean(license);
        model.put("license", hash);
        hash = new BeanPresentationTemplateHashModel(Customer.class);
        hash.setBean(customer);
        model.put("customer", hash);

        StringWriter out = new StringWriter();
        // The customer has no last name, so the expected text shows empty brackets where
        // FreeMarker would otherwise meet a missing value.
        new Template("", new StringReader("${greeting} ${customer.firstName}[${customer.lastName}]: "
            + "${product.name} ${license.productEdition}, ${license.numberCopies} copy")).process(model, out);
        assertEquals("Dear Ann[]: Widget Pro, 1 copy", out.toString());
    }
}
