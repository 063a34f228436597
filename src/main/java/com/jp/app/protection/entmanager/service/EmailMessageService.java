package com.jp.app.protection.entmanager.service;

import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.impl.EmailMessageJPAImpl;

import java.util.List;

import javax.persistence.EntityManager;

/**
 * The e-mail templates of the products.
 */
public class EmailMessageService extends EntityService {

    public EmailMessageService(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * @return the messages of the product
     */
    public List getMessages(Product product) {
        return query("select m from EmailMessageJPAImpl m where m.product = ?1 order by m.id",
            new Object[] {product});
    }

    /**
     * @return a new, unsaved message of the product
     */
    public EmailMessage createMessage(Product product) {
        // The message is not stored; the caller passes it to save() to put it into the unit of
        // work.
        EmailMessage message = new EmailMessageJPAImpl();
        message.setProduct(product);
        return message;
    }

    /**
     * Puts the message into the unit of work.
     *
     * @return the stored message
     */
    public Object save(EmailMessage message) {
        // Nothing is committed here; the next commitWork of the shared EntityManager writes the
        // message.
        return store(message);
    }

    /**
     * Removes the message within the unit of work.
     */
    public void delete(EmailMessage message) {
        // Not committed either. A message that was never stored is left alone.
        removeEntity(message);
    }
}
