/*
 * Base for result objects that carry an error type, error HTML and error message beside a
 * subclass's data. makeJson turns the object into a JSON object through its bean properties. It
 * drops any property whose name getIgnoreFields lists, so by default the error fields never reach
 * the JSON.
 */
package com.sytatra.pbccrc.manager.pojo;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

public class PojoIgnoreBase {

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    /**
     * Defaults to 0 until set; the meaning of other values is left to callers.
     */
    protected int errorType = 0;

    public String getErrorHtml() {
        return errorHtml;
    }

    public void setErrorHtml(String errorHtml) {
        this.errorHtml = errorHtml;
    }

    protected String errorHtml;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    protected String errorMsg;

    /**
     * Subclasses can override this to drop more properties; an override must still list these
     * three names to keep the error fields out.
     */
    protected String[] getIgnoreFields() {
        return new String[]{"errorType", "errorHtml", "errorMsg"};
    }

    public JSONObject makeJson() {

        JsonConfig config = new JsonConfig();

        config.setJsonPropertyFilter(new PropertyFilter() {

            @Override
            public boolean apply(Object source, String name, Object value) {
                // The filter runs once per property, so the array is rebuilt each time; it returns
                // true only on an exact, case-sensitive name match.
                String[] fieldName = getIgnoreFields();
                boolean b = false;
                for (String f : fieldName) {
                    if (name.equals(f)) {
                        b = true;
                        break;
                    }
                }
                return b;// 返回true 则不被转换
            }
        });
        return JSONObject.fromObject(this, config);

    }
}
