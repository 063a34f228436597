package com.jp.app.protection.entmanager.service;

import com.jp.comp.grid.filter.FilterDataType;
import com.jp.comp.grid.filter.GridFilter;
import com.jp.comp.grid.filter.GridFilterHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.hibernate.Session;
import org.hibernate.engine.spi.SessionImplementor;

/**
 * Base of the data services. All services of one store share one EntityManager, the unit
 * of work: it always has a transaction open, which {@link #commitWork()} commits and
 * {@link #rollbackWork()} rolls back.
 */
public class EntityService {

    /** model index of the ID column of the grids */
    public static final int COLUMN_ID = 0;

    protected EntityManager fEntityManager;

    /**
     * Evaluates a grid filter on the entities as the grid does on its rows: number columns by the number comparator,
     * other columns by their value text.
     */
    protected GridFilterHelper fFilterHelper = new GridFilterHelper(null) {
        public FilterDataType getDataTypeByColumnType(int modelIndex) {
            // Only number columns get a type; null leaves the other columns to the helper's
            // default text comparison.
            return isNumberColumn(modelIndex) ? NUMBER_TYPE : null;
        }
    };

    public EntityService(EntityManager entityManager) {
        fEntityManager = entityManager;
    }

    /**
     * Runs a JPQL query whose values are bound to the positional parameters ?1, ?2...
     *
     * @return the results, in a list the caller may change
     */
    protected List query(String jpql, Object[] parameters) {
        Query query = fEntityManager.createQuery(jpql);
        for (int i = 0; i < parameters.length; i++) {
            // JPQL positional parameters start at 1, so parameters[0] binds ?1.
            query.setParameter(i + 1, parameters[i]);
        }
        // A copy, so callers may add or remove items without touching the provider's list.
        return new ArrayList(query.getResultList());
    }

    /**
     * @return the entity of the class with the id, read again from the database, or null
     *         when there is none
     */
    protected Object reread(Class entityClass, Object id) {
        Object entity = fEntityManager.find(entityClass, id);
        if (entity != null) {
            // find alone may return the cached instance; refresh reloads it from the database and
            // drops its unsaved changes.
            fEntityManager.refresh(entity);
        }
        return entity;
    }

    /**
     * Puts an entity into the unit of work: a new one is persisted, a detached one merged.
     *
     * @return the managed entity
     */
    protected Object store(Object entity) {
        // An entity that is already managed needs nothing more.
        if (fEntityManager.contains(entity)) {
            return entity;
        }
        // No id means never stored, and persist keeps this same object. An entity with a preset id
        // goes to merge, which returns a different managed copy; callers must use the returned
        // object.
        if (getIdentifier(entity) == null) {
            fEntityManager.persist(entity);
            return entity;
        }
        return fEntityManager.merge(entity);
    }

    /**
     * Removes an entity within the unit of work; one that was never stored is left alone.
     */
    protected void removeEntity(Object entity) {
        if (fEntityManager.contains(entity)) {
            fEntityManager.remove(entity);
        } else if (getIdentifier(entity) != null) {
            // remove needs a managed instance, so a detached entity is merged first.
            fEntityManager.remove(fEntityManager.merge(entity));
        }
    }

    protected Object getIdentifier(Object entity) {
        return fEntityManager.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
    }

    /**
     * Writes every pending change in one transaction. When that fails the pending
     * changes are dropped.
     */
    protected void commitWork() {
        EntityTransaction transaction = fEntityManager.getTransaction();
        // The snapshot is taken before the commit, because clear() after a failure empties the
        // context.
        List held = heldEntities();
        try {
            // A transaction is begun when none is active, so commit does not fail on an inactive
            // one.
            if (!transaction.isActive()) {
                transaction.begin();
            }
            transaction.commit();
        } catch (RuntimeException e) {
            if (transaction.isActive()) {
                transaction.rollback();
            }
            // After a failed commit the context may not match the database; it is cleared and the
            // held objects are read again.
            fEntityManager.clear();
            reattach(held);
            throw e;
        } finally {
            // Whether the commit succeeded or failed, a transaction is open again afterwards, as
            // the services expect.
            if (!transaction.isActive()) {
                transaction.begin();
            }
        }
    }

    /**
     * Drops every pending change.
     */
    protected void rollbackWork() {
        EntityTransaction transaction = fEntityManager.getTransaction();
        List held = heldEntities();
        if (transaction.isActive()) {
            transaction.rollback();
        }
        fEntityManager.clear();
        reattach(held);
        // Begun unconditionally, since none is active after the rollback above.
        transaction.begin();
    }

    /**
     * @return the entities in the unit of work
     */
    protected List heldEntities() {
        // This unwraps Hibernate's session and works only under Hibernate. The values are copied
        // because clear() empties the live map.
        return new ArrayList(fEntityManager.unwrap(SessionImplementor.class).getPersistenceContext().getEntitiesByKey().values());
    }

    /**
     * Reads the stored ones of the entities again into the same objects, which join the unit of work again, so that
     * the entities handed out stay in use; those the dropped work added are left out.
     */
    protected void reattach(List entities) {
        Session session = fEntityManager.unwrap(Session.class);
        for (Iterator it = entities.iterator(); it.hasNext();) {
            try {
                // Objects with no stored row fail to refresh and are skipped, so they stay out of
                // the unit of work.
                session.refresh(it.next());
            } catch (PersistenceException notStored) {
                // added by the dropped work
            }
        }
    }

    /**
     * @return the rows that pass the grid filter, or all rows when the filter is null
     */
    protected List filter(final List rows, GridFilter filter) {
        if (filter == null) {
            // The same list is returned, not a copy.
            return rows;
        }
        // The model has no real columns; getValueAt computes each cell on demand from the entity.
        TableModel model = new DefaultTableModel(rows.size(), 0) {
            public Object getValueAt(int row, int column) {
                return getColumnValue(rows.get(row), column);
            }
        };
        List result = new ArrayList();
        for (int row = 0; row < rows.size(); row++) {
            if (fFilterHelper.accept(filter, model, row)) {
                result.add(rows.get(row));
            }
        }
        return result;
    }

    /**
     * @return the value an entity shows in the grid column with the model index, or null
     */
    protected Object getColumnValue(Object entity, int column) {
        return column == COLUMN_ID ? getIdentifier(entity) : null;
    }

    protected boolean isNumberColumn(int column) {
        return column == COLUMN_ID;
    }
}
