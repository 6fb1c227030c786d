/* Stand-in for ADF Business Components (oracle.jbo.server): a Groovy function (an object's row function or a
 * global function). Its name is its canonical name, the method name with its parameter types, so it changes
 * with them. Its code source holds its Groovy source text. */
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.ExprDef;
import oracle.jbo.ExprEval;

public class OperationDefinitionImpl implements Cloneable {
    private String mMethodName;
    private String mMethodBody;
    private String mReturnType;
    private String mMethodType;
    private ExprEval.TrustMode mTrustMode;
    private ExprEval.Privilege mAccess;
    private LinkedHashMap<String, String> mParameters = new LinkedHashMap<String, String>();
    private String mInsertText;
    private String mHelpText;
    private String mExample;
    private String mCategory;
    private ExprDef.Visibility mVisibility;
    private CodeSourceImpl mCodeSource;

    public OperationDefinitionImpl() {
    }

    /** The canonical name: the method name followed by its parameter types, e.g. {@code total(String,Number)}. */
    public String getCanonicalName() {
        return mMethodName + "(" + String.join(",", mParameters.values()) + ")";
    }

    public String getName() {
        return getCanonicalName();
    }

    public String getMethodName() {
        return mMethodName;
    }

    public void setMethodName(String methodName) {
        mMethodName = methodName;
    }

    public String getMethodBody() {
        return mMethodBody;
    }

    public void setMethodBody(String methodBody) {
        mMethodBody = methodBody;
    }

    public String getReturnType() {
        return mReturnType;
    }

    public void setReturnType(String returnType) {
        mReturnType = returnType;
    }

    public String getMethodType() {
        return mMethodType;
    }

    public void setMethodType(String methodType) {
        mMethodType = methodType;
    }

    public ExprEval.TrustMode getTrustMode() {
        return mTrustMode;
    }

    public void setTrustMode(ExprEval.TrustMode trustMode) {
        mTrustMode = trustMode;
    }

    public ExprEval.Privilege getAccess() {
        return mAccess;
    }

    public void setAccess(ExprEval.Privilege access) {
        mAccess = access;
    }

    /** The parameters, name to type, in declaration order. */
    public LinkedHashMap<String, String> getParameters() {
        return mParameters;
    }

    /** Adds the parameter, or replaces the type of the parameter of that name. */
    public void addParameter(OperationParamImpl param) {
        mParameters.put(param.getName(), param.getType());
    }

    public void removeParameter(String name) {
        mParameters.remove(name);
    }

    public String getInsertText() {
        return mInsertText;
    }

    public void setInsertText(String resId) {
        mInsertText = resId;
    }

    public String getHelpText() {
        return mHelpText;
    }

    public void setHelpText(String resId) {
        mHelpText = resId;
    }

    public String getExample() {
        return mExample;
    }

    public void setExample(String resId) {
        mExample = resId;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public ExprDef.Visibility getVisibility() {
        return mVisibility;
    }

    public void setVisibility(ExprDef.Visibility visibility) {
        mVisibility = visibility;
    }

    /** The code source of the function, its text brought up to date with the function. */
    public CodeSourceImpl getCodeSource() {
        String text = getSourceText();
        if (mCodeSource == null) {
            mCodeSource = new CodeSourceImpl(getCanonicalName(), text);
        } else if (!text.equals(mCodeSource.getScriptText())) {
            mCodeSource.setScriptText(text);
        }
        return mCodeSource;
    }

    private String getSourceText() {
        StringBuilder text = new StringBuilder();
        text.append(mReturnType == null ? "def" : mReturnType).append(' ').append(mMethodName).append('(');
        String separator = "";
        for (Map.Entry<String, String> param : mParameters.entrySet()) {
            text.append(separator).append(param.getValue()).append(' ').append(param.getKey());
            separator = ", ";
        }
        text.append(") {\n").append(mMethodBody == null ? "" : mMethodBody).append("\n}\n");
        return text.toString();
    }

    /** A copy with its own parameters and its own code source. */
    @Override
    public OperationDefinitionImpl clone() {
        try {
            OperationDefinitionImpl copy = (OperationDefinitionImpl)super.clone();
            copy.mParameters = new LinkedHashMap<String, String>(mParameters);
            copy.mCodeSource = null;
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
