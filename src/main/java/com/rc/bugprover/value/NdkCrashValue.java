/*
 * Native-crash counterpart of the Java handler: when invoked, it casts the argument to the base
 * bean and passes it, the context and the package name to the native library's crash setup.
 */
package com.rc.bugprover.value;

import android.content.Context;

import com.rc.Library;
import com.rc.base.BaseBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.utils.Logger;

public class NdkCrashValue extends ValueBase {
    private Context context;

    public NdkCrashValue(Configeration configeration) {
        super(configeration);

        this.context = configeration.getContext();
    }

    @Override
    public void invokeModule(Object obj) {
        Logger.D(NdkCrashValue.class, "Module invoke");

        BaseBean baseBean=(BaseBean)obj;
        Library.nativeCrash(context,baseBean,context.getPackageName());
    }
}
