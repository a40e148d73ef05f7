/*
 * Host stand-in: the Robolectric runner that plays the Android device for the start command and the tests.
 * It keeps the app's own Apache HttpClient (httpclient 4.5.14) instead of android-all's old copy, so https,
 * time-outs and keep-alive work as on a device that ships the legacy library. It starts the portal stand-in, whose
 * classes (and the org.json they share with the app) stay outside the sandbox, so every test sees one server.
 * Before each test it installs the Google Play services stand-in (PlayServices).
 */
package host;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import portal.PortalServer;

public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        PortalServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("org.json.")
                .doNotAcquirePackage("portal.")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        sandbox.bootstrappedClass(PlayServices.class).getMethod("install").invoke(null);
    }
}
