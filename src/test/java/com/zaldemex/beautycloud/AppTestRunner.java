package com.zaldemex.beautycloud;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Keeps stubs/server out of Robolectric's sandboxes: one server per JVM, shared by the tests of
 * every sandbox (the screenshot run renders in another graphics mode, hence another sandbox).
 * android-async-http is instrumented for the KeepResponders shadow.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .addInstrumentedPackage("com.loopj.android.http")
                .build();
    }
}
