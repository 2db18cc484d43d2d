/*
 * A Robolectric shadow of Resources that changes only getIdentifier. A leading '@' is removed,
 * then the call goes through a @Direct reflector to the real Resources code, which bypasses this
 * shadow so the override cannot call itself. Robolectric injects the shadowed instance into the
 * @RealObject field.
 */
package nl.selnerio.camerikvoortman.n361veilig.app;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Host fix: real Android's Resources.getIdentifier accepts a name written as a reference ("@drawable/thumb_up")
 * and skips the leading '@'; Robolectric's SDK 35 asset manager answers 0 for it. This strips the '@' and hands
 * the name to the real method. Everything else is Robolectric's ShadowResources. Registered in
 * robolectric.properties.
 */
@Implements(Resources.class)
public class ShadowResourceNames extends ShadowResources {

    @RealObject
    private Resources resources;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        // Only one leading character is removed: "@type/entry" becomes "type/entry", a form the
        // real method resolves. Null passes through unchanged.
        if (name != null && name.startsWith("@")) {
            name = name.substring(1);
        }
        return reflector(ResourcesReflector.class, resources).getIdentifier(name, defType, defPackage);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {

        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
