/*
 * Wraps a StandardPipeline that values are appended to and that process starts at its first
 * element. ModuleManager fills it from the configuration's main values and runs it once with the
 * BaseBean.
 */
package com.rc.base;

import android.content.Context;

import com.rc.cmpt.rules.StandardPipeline;
import com.rc.cmpt.rules.Value;
import com.rc.config.Configeration;

import java.util.List;

/**
 * 配管管理类
 */
public class PipilineManager {

	private StandardPipeline pipeline = new StandardPipeline();
	private Configeration configeration;
	private Context context;

	public PipilineManager(Configeration configeration) {
		this.configeration = configeration;
	}

	/**
	 * Runtime exceptions from the chain propagate to the caller, while checked exceptions are
	 * dropped without any trace.
	 */
	public void process(Object bean) {
		try {
			this.pipeline.getFirst().invoke(bean);
		} catch (Exception e) {
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
		}
	}

	public void addValue(Value value) {
		this.pipeline.addValve(value);
	}

	public void addValues(List<Value> values) {
		this.pipeline.addValues(values);
	}

	public Context getContext() {
		return context;
	}
}
