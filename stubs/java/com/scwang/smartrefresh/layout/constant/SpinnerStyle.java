// Stand-in for SmartRefreshLayout 1.x SpinnerStyle (com.scwang.smartrefresh): how a footer appears.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle { Translate, Scale }
