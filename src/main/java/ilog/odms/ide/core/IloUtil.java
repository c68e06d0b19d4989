package ilog.odms.ide.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Provides useful routines to manipulate elements (files, folders, projects,
 * etc.).
 */
public final class IloUtil {
	/**
	 * Tells if the passed extensions matches a model file.
	 * @return true if the extension belong to a model file; false otherwise.
	 */
	public static boolean isModelLikeExtension(String extension /*Without dot*/) {
		// The extension is compared exactly and case-sensitively, without a leading dot; a null
		// extension gives false because the constant is the receiver.
		return "mod".equals(extension); //$NON-NLS-1$
	}

	/**
	 * Tells if the passed extensions matches a settings file.
	 * @return true if the extension belong to a settings file; false otherwise.
	 */
	public static boolean isSettingsLikeExtension(String extension /*Without dot*/) {
		return "ops".equals(extension); //$NON-NLS-1$
	}

	/**
	 * Tells if the passed extensions matches a data file.
	 * @return true if the extension belong to a data file; false otherwise.
	 */
	public static boolean isDataLikeExtension(String extension /*Without dot*/) {
		return "dat".equals(extension); //$NON-NLS-1$
	}

	/**
	 * Tells if the passed extensions matches a compiled model file.
	 * @return true if the extension belong to a compiled model file; false otherwise.
	 */
	public static boolean isCompiledModelLikeExtension(String extension /*Without dot*/) {
		return "opl".equals(extension); //$NON-NLS-1$
	}

	/**
	* Tells if the passed extensions matches an LP model file.
	* @return true if the extension belong to an LP model file; false otherwise.
	*/
	public static boolean isLpModelLikeExtension(String extension /*Without dot*/) {
		return "lp".equals(extension); //$NON-NLS-1$
	}

	/**
	* Tells if the passed extensions matches an CPO model file.
	* @return true if the extension belong to an CPO model file; false otherwise.
	*/
	public static boolean isCPOModelLikeExtension(String extension /*Without dot*/) {
		return "cpo".equals(extension); //$NON-NLS-1$
	}

	/**
	 * Appends an array to another array.
	 */
	public static Object[] concat(Object[] a, Object[] b) {
		// A null array counts as empty, so concat(null, null) returns a new zero-length array,
		// never null.
		final int aLength = a != null ? a.length : 0;
		final int bLength = b != null ? b.length : 0;
		final Object[] c = new Object[aLength + bLength];
		if (a != null) {
			System.arraycopy(a, 0, c, 0, aLength);
		}
		if (b != null) {
			// The elements of b are placed right after those of a, so with lengths 2 and 3 the
			// result has 5 slots and b starts at index 2.
			System.arraycopy(b, 0, c, aLength, bLength);
		}
		return c;
	}

	/**
	 * Appends an array to another array.
	 */
	public static IloProjectElement[] concat(IloProjectElement[] a, IloProjectElement[] b) {
		// Same rules as the Object[] overload, but the result keeps the IloProjectElement
		// component type, so callers need no cast.
		final int aLength = a != null ? a.length : 0;
		final int bLength = b != null ? b.length : 0;
		final IloProjectElement[] c = new IloProjectElement[aLength + bLength];
		if (a != null) {
			System.arraycopy(a, 0, c, 0, aLength);
		}
		if (b != null) {
			System.arraycopy(b, 0, c, aLength, bLength);
		}
		return c;
	}

	/**
	 * Returns the elements found in the given array with the given element type.
	 * @param elements The array in which elements must be found.
	 * @param type The element type to find.
	 * @return The found elements.
	 */
	public static IloProjectElement[] getElementByType(IloProjectElement[] elements, int type) {
		// Input order is preserved; a null array gives an empty result, while a null entry inside
		// the array throws on getElementType.
		final List typedElts = new ArrayList();
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				IloProjectElement element = elements[i];
				if (element.getElementType() == type) {
					typedElts.add(element);
				}
			}
		}

		// The typed zero-length array makes toArray return IloProjectElement[], so the cast cannot
		// fail.
		return (IloProjectElement[]) typedElts.toArray(new IloProjectElement[0]);
	}

	/**
	 * Returns the elements found in the given array with the given types.
	 * @param elements The array in which elements must be found.
	 * @param types Element types which must be found.
	 * @return The found elements.
	 */
	public static IloProjectElement[] getElementByTypes(IloProjectElement[] elements, int[] types) {
		final List typedElts = new ArrayList();
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				IloProjectElement element = elements[i];
				// An element is added at most once even if its type is listed twice in types,
				// because the break leaves the inner loop on the first match. types must not be
				// null when elements is non-empty.
				for (int j = 0; j < types.length; j++) {
					if (element.getElementType() == types[j]) {
						typedElts.add(element);
						break;
					}
				}
			}
		}

		return (IloProjectElement[]) typedElts.toArray(new IloProjectElement[0]);
	}

	/**
	 * Returns the display name of an element type.
	 * @param elementType The element type.
	 * @return The display name.
	 */
	public static String getElementTypeDisplayName(int elementType) {
		// Codes 12 to 14 and any other value fall through to the unknown label.
		switch (elementType) {
			case IloProjectElement.PROJECT_MODEL:
				return IloMessages.element_opl_model;
			case IloOplProjectElement.OPL_PROJECT:
				return IloMessages.element_opl_project;
			case IloProjectElement.FOLDER:
				return IloMessages.element_folder;
			case IloOplProjectElement.MODEL_FILE:
				return IloMessages.element_model_file;
			case IloOplProjectElement.COMPILED_MODEL_FILE:
				return IloMessages.element_compiled_model_file;
			case IloOplProjectElement.SETTINGS_FILE:
				return IloMessages.element_settings_file;
			case IloOplProjectElement.DATA_FILE:
				return IloMessages.element_data_file;
			case IloProjectElement.RUN_CONFIGS:
				return IloMessages.element_run_configurations;
			case IloProjectElement.RUN_CONFIG:
				return IloMessages.element_run_configuration;
			case IloProjectElement.FILE_REF:
				return IloMessages.element_file_reference;
			case IloOplProjectElement.LP_MODEL_FILE:
				return IloMessages.element_lp_model_file;
			case IloOplProjectElement.CPO_MODEL_FILE:
				return IloMessages.element_cpo_model_file;
			default:
				return IloMessages.element_unknown;
		}
	}

	/**
	 * Reads the whole stream, closes it, and decodes the bytes with the workspace default charset.
	 * @param stream The stream to read.
	 * @return The characters read.
	 * @throws CoreException if the stream cannot be read.
	 */
	public static char[] convert(InputStream stream) throws CoreException {
		try {
			String charset = ResourcesPlugin.getWorkspace().getRoot().getDefaultCharset();
			byte[] bytes = stream.readAllBytes();
			return new String(bytes, Charset.forName(charset)).toCharArray();
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "ilog.odms.ide.core", //$NON-NLS-1$
					e.getMessage(), e));
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing more to read
			}
		}
	}
}
