/* Stand-in for ADF Business Components (oracle.jbo.server): a view row over entity rows. Its attributes are
 * the view definition's (or, when it lists none, the primary entity's); an attribute of the entity of the
 * same name is read and written there, any other is kept in the row. A row with no entity read from a data
 * provider holds the provider's values as its attributes. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;

public class ViewRowImpl implements Row {
    private ViewObjectImpl mViewObject;
    private EntityImpl[] mEntities;
    private List<String> mAttributeNames;
    private List<Object> mTransientValues;
    private Map<?, ?> mDataProvider;

    /** Attaches the row made by its view object to its entity rows. */
    public void initRow(ViewObjectImpl viewObject, EntityImpl... entities) {
        mViewObject = viewObject;
        mEntities = entities;
        mAttributeNames = new ArrayList<String>();
        AttributeDef[] attrs = viewObject.getViewDef().getAttributeDefs();
        if (attrs.length == 0 && entities.length > 0) {
            attrs = entities[0].getEntityDef().getAttributeDefs();
        }
        for (AttributeDef attr : attrs) {
            mAttributeNames.add(attr.getName());
        }
        mTransientValues = new ArrayList<Object>(Arrays.asList(new Object[mAttributeNames.size()]));
    }

    public ViewObjectImpl getViewObject() {
        return mViewObject;
    }

    public EntityImpl getEntity(int index) {
        return mEntities[index];
    }

    public List<String> getAttributeNames() {
        return mAttributeNames;
    }

    public int getAttributeIndexOf(String name) {
        int index = mAttributeNames.indexOf(name);
        if (index < 0) {
            throw new NoDefException("Attribute " + name + " not found in " + mViewObject.getViewDef().getFullName());
        }
        return index;
    }

    private EntityImpl entityOf(String name) {
        for (EntityImpl entity : mEntities) {
            if (entity.getEntityDef().lookupAttributeDef(name) != null) {
                return entity;
            }
        }
        return null;
    }

    protected Object getAttributeInternal(int index) {
        oracle.jbo.RowSet accessorRows = getAccessorRows(index);
        if (accessorRows != null) {
            return accessorRows;
        }
        String name = entityAttributeName(index);
        EntityImpl entity = entityOf(name);
        return entity != null ? entity.getAttribute(name) : mTransientValues.get(index);
    }

    protected void setAttributeInternal(int index, Object value) {
        String name = entityAttributeName(index);
        EntityImpl entity = entityOf(name);
        if (entity != null) {
            entity.setAttribute(name, oracle.jbo.domain.TypeFactory.getInstance(
                entity.getEntityDef().findAttributeDef(name).getJavaType(), value));
        } else {
            mTransientValues.set(index, value);
        }
    }

    public Object getAttribute(int index) {
        return getAttributeInternal(index);
    }

    public Object getAttribute(String name) {
        return getAttributeInternal(getAttributeIndexOf(name));
    }

    public void setAttribute(int index, Object value) {
        setAttributeInternal(index, value);
    }

    public void setAttribute(String name, Object value) {
        setAttributeInternal(getAttributeIndexOf(name), value);
    }

    /** The key: the values of the view definition's key attributes. */
    public Key getKey() {
        List<String> keyNames = mViewObject.getViewDef().getKeyAttributeNames();
        Object[] values = new Object[keyNames.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = getAttribute(keyNames.get(i));
        }
        return new Key(values);
    }

    public void remove() {
        for (EntityImpl entity : mEntities) {
            entity.remove();
        }
        mViewObject.removeRow(this);
    }

    public int getEntityCount() {
        return mEntities.length;
    }

    /** Keeps a data provider's map (attribute name or AttributesEnum constant to value) as the row's values. */
    public void populateFromDataProvider(Map<?, ?> data) {
        mDataProvider = data;
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            Object key = entry.getKey();
            String name = key instanceof Enum ? ((Enum<?>)key).name() : String.valueOf(key);
            if (entityOf(name) == null) {
                int index = mAttributeNames.indexOf(name);
                if (index < 0) {
                    mAttributeNames.add(name);
                    mTransientValues.add(entry.getValue());
                } else {
                    mTransientValues.set(index, entry.getValue());
                }
            }
        }
    }

    /** The map the row was read from (its primary entity's for a row over entities), or null. */
    public Map<?, ?> getRowDataProvider() {
        return mEntities.length > 0 ? mEntities[0].getRowDataProvider() : mDataProvider;
    }

    /** The view attribute at the index, when the view definition lists its attributes; else null. */
    private ViewAttributeDefImpl viewAttributeDef(int index) {
        oracle.jbo.AttributeDef[] attrs = mViewObject.getViewDef().getAttributeDefs();
        return index < attrs.length && attrs[index] instanceof ViewAttributeDefImpl ? (ViewAttributeDefImpl)attrs[index] :
               null;
    }

    /** The name of the entity attribute the view attribute at the index maps onto (its own name when none); values
     * written to it are converted to its type. */
    private String entityAttributeName(int index) {
        ViewAttributeDefImpl attr = viewAttributeDef(index);
        AttributeDefImpl entityAttr = attr == null ? null : attr.getEntityAttributeDef();
        return entityAttr != null ? entityAttr.getName() : mAttributeNames.get(index);
    }

    /**
     * For a view link accessor attribute: the detail rows, those of the view link's destination view whose
     * destination attributes hold this row's values of the source attributes (read in this row's application
     * module). Null for any other attribute.
     */
    private oracle.jbo.RowSet getAccessorRows(int index) {
        ViewAttributeDefImpl attr = viewAttributeDef(index);
        if (attr == null || attr.getViewLinkDefFullName() == null) {
            return null;
        }
        ViewLinkDefImpl link = ViewLinkDefImpl.findDefObject(attr.getViewLinkDefFullName());
        ViewObjectImpl detail = (ViewObjectImpl)mViewObject.getApplicationModule()
            .createViewObject(null, ((ViewDefImpl)link.getDestinationEnd().getOwner()).getFullName());
        Map<String, Object> masterValues = new java.util.LinkedHashMap<String, Object>();
        List<String> sourceAttrs = link.getSourceEnd().getAttributeNames();
        List<String> destinationAttrs = link.getDestinationEnd().getAttributeNames();
        for (int i = 0; i < sourceAttrs.size(); i++) {
            masterValues.put(destinationAttrs.get(i), getAttribute(sourceAttrs.get(i)));
        }
        detail.setMasterAttributeValues(masterValues);
        return detail;
    }
}
