package ilog.odms.ide.core.util;

import java.lang.reflect.Method;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * Helper class for handling exceptions. 
 */
public class IloExceptionUtil {
	private IloExceptionUtil() {}

	/**
	 * Helper method that walks the chain of root exceptions and 
	 * returns the first causing exception of given type.
	 * 
	 * @param t the throwable to test
	 * @param target the target class type to look for
	 * @return the causing exception of type <code>type</code> 
	 * or <code>null</code> if no such exception.
	 */
	public static Throwable getCauseOfType(Throwable t, Class target) {
		// A null throwable or target yields null instead of an exception.
		if ((t == null) || (target == null)) {
			return null;
		}

		Class cls= t.getClass();
		if (target.isAssignableFrom(cls)) {
			return t;
		}

		// A core exception's status exception is followed ahead of getCause, and any getCause
		// chain is then not searched.
		if (t instanceof CoreException) {
			IStatus s= ((CoreException) t).getStatus();
			if (s != null) {
				Throwable cause= s.getException();
				if (cause != null) {
					return getCauseOfType(cause, target);
				}
			}
		}
		Throwable cause= t.getCause();
		if (cause != null) {
			return getCauseOfType(cause, target);
		}
		
		// Some exceptions expose their cause only through a non-standard
		// getNestedException() method, reached by reflection.
		try {
			// Any failure here, including a missing method, is swallowed and treated as no cause.
			// A cycle in the cause chain would recurse without end.
			Object nestedException= invokeMethod(t, "getNestedException", new Class[0], new Object[0]); //$NON-NLS-1$
			if (nestedException instanceof Throwable) {
				return getCauseOfType((Throwable) nestedException, target);
			}
		} catch (Throwable t2) {
		}
		return null;
	}
	/**
	 * Invoke a method by reflection.
	 * @param target the target
	 * @param methodName the method to invoke.
	 * @param argumentSignature the argument types
	 * @param arguments the arguments.
	 * @return the result from the method call. Can be a primitive type 
	 * (int, float... ) or an object.
	 * @throws Throwable an any exception thrown during invoke
	 */
	private static Object invokeMethod(Object target, String methodName, Class[] argumentSignature, Object[] arguments) throws Throwable {
		if (target == null) {
			throw new IllegalArgumentException("Target object cannot be null");  //$NON-NLS-1$
		}

		Method method= target.getClass().getMethod(methodName, argumentSignature);
		return method.invoke(target, arguments);
	}
}
