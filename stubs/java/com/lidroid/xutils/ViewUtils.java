// Stand-in for xUtils 2 ViewUtils (com.lidroid.xutils): binds @ViewInject fields and @OnClick methods, private ones too.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Binds the handler's own and inherited (non-framework) members to the views under root. */
    public static void inject(final Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) continue;
                try {
                    f.setAccessible(true);
                    // A view that is not found sets the field to null; xUtils leaves the field as
                    // it was.
                    f.set(handler, root.findViewById(vi.value()));
                } catch (IllegalAccessException e) {
                    // Errors are thrown here, whereas xUtils logs them and goes on to the next
                    // member.
                    throw new IllegalStateException(e);
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                OnClick oc = m.getAnnotation(OnClick.class);
                if (oc == null) continue;
                m.setAccessible(true);
                for (int id : oc.value()) {
                    View v = root.findViewById(id);
                    if (v != null) v.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            try {
                                m.invoke(handler, view);
                            } catch (java.lang.reflect.InvocationTargetException e) {
                                Throwable t = e.getCause();
                                throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                }
            }
        }
    }
}
