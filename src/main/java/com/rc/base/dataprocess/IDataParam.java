package com.rc.base.dataprocess;

/**
 * A data process that is handed the session's BaseBean before each report.
 */
public interface IDataParam {
    void setBean(Object bean);
}
