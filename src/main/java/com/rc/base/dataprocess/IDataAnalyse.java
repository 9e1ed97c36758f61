package com.rc.base.dataprocess;

/**
 * A data process that also analyses each report by its type.
 */
public interface IDataAnalyse {
    void data_analyse(int cls, String data);
}
