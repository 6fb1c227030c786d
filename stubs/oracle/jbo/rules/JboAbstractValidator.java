/* Stand-in for ADF Business Components (oracle.jbo.rules): the base of validation rules and triggers: a name,
 * a description and the ids of its error messages. */
package oracle.jbo.rules;

import java.util.List;

public abstract class JboAbstractValidator implements JboValidatorInterface, JboValidatorHints {
    private String mName;
    private String mDescription;
    private List<String> mMsgIds;
    private String mResourceBundleId;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /** Ids of the error messages of the rule, or null. */
    public List<String> getErrorMsgIds() {
        return mMsgIds;
    }

    void setErrorMsgIds(List<String> msgIds) {
        mMsgIds = msgIds;
    }

    /** The id of the first error message, or null. */
    public String getErrorMsgId() {
        return mMsgIds == null || mMsgIds.isEmpty() ? null : mMsgIds.get(0);
    }

    /** Sets the bundle the error messages are read from. */
    public void setResourceBundleId(String resourceBundleId) {
        mResourceBundleId = resourceBundleId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + mName;
    }

    private oracle.jbo.common.MessageBundleDef mResourceBundleDef;

    /** Sets the message bundle of the definition the rule belongs to. */
    public void setResourceBundleDef(oracle.jbo.common.MessageBundleDef resourceBundleDef) {
        mResourceBundleDef = resourceBundleDef;
    }
}
