/*
 * Calls a method by reflection, looked up by exact name and parameter types among the methods
 * clazz itself declares, and can force access to non-public ones first. Any failure, including an
 * exception thrown by the called method, is logged and returned as null.
 */
package reflection;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 反射调用工具：可调用类中（含非public的）方法。
 */
public class ReflectHelper {
    private static final String TAG = "ReflectHelper";

    /**
     * 在clazz中查找名为methodName、参数类型为paramTypes的方法并在target上调用。
     *
     * @param accessible true时强制允许访问非public方法
     * @return 方法返回值；调用失败时返回null
     */
    public static Object invokeMethod(Class<?> clazz, Object target, String methodName, Class<?>[] paramTypes,
                                      Object[] args, boolean accessible) {
        try {
            // getDeclaredMethod does not see inherited methods, so clazz must be the class that
            // declares the method.
            Method m = clazz.getDeclaredMethod(methodName, paramTypes);
            if (accessible)
                m.setAccessible(true);
            return m.invoke(target, args);
        } catch (Exception e) {
            Log.w(TAG, "反射调用" + clazz.getName() + "." + methodName + "失败", e);
            return null;
        }
    }
}
