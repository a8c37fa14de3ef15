/*
 * Binder interface whose nested stub turns an IBinder into an ObjectWrapper under the
 * IObjectWrapper descriptor.
 */
package dynamic;

import binder.BaseStub;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the dynamic object wrapper.
 */
public interface ObjectWrapper extends IInterface {

    abstract class ObjectWrapperStub extends BaseStub implements ObjectWrapper {
        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        /**
         * A null binder gives null; a binder in this process that already implements ObjectWrapper
         * is returned as is; any other binder is wrapped in an ObjectWrapperProxy.
         */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface candidate = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (candidate instanceof ObjectWrapper) {
                return (ObjectWrapper) candidate;
            }

            return new ObjectWrapperProxy(binder);
        }
    }
}
