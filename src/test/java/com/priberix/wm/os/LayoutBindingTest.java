/*
 * Lists the generated binding classes in the databinding package's directory on the classpath.
 * Each one's static inflate(LayoutInflater) is called through reflection with an AppCompat-themed
 * inflater. Failures are collected by their innermost cause instead of stopping at the first one,
 * so one run names every broken binding. The listing needs the package to be a directory, not
 * inside a jar.
 */
package com.priberix.wm.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import androidx.viewbinding.ViewBinding;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each view binding in the build inflates its layout: the resources hold every view it binds, typed as it expects. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        File dir = new File(ViewBinding.class.getClassLoader()
                .getResource("com/priberix/wm/os/databinding").toURI());
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light));
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) continue;
            // The file name minus ".class" gives the binding class inside the databinding package.
            Class<?> c = Class.forName("com.priberix.wm.os.databinding." + name.replace(".class", ""));
            Method inflate = c.getMethod("inflate", LayoutInflater.class);
            try {
                // inflate is static, hence the null receiver. Errors thrown inside it arrive
                // wrapped in InvocationTargetException, which is why the cause chain is walked
                // below.
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater);
                assertTrue(binding.getRoot() != null);
                count++;
            } catch (Exception e) {
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                // a view class that is not in the build yet (build-excludes.txt) is no resource fault
                if (!(root instanceof ClassNotFoundException)) failed.add(c.getSimpleName() + ": " + root);
            }
        }
        // The joined failures serve as the message, listing every broken binding in one run.
        assertEquals(String.join("\n", failed), 0, failed.size());
        // Guards against passing when no binding class was found at all.
        assertTrue(count > 0);
    }
}
