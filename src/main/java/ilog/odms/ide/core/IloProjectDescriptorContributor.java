package ilog.odms.ide.core;

import org.eclipse.core.internal.resources.XMLWriter;

/**
 * A project descriptor contributor interface that writes its own projects descriptor fragment
 * within the whole descriptor file.
 *
 * example:
 * <pre>
 *    &lt;project>
 *       &lt;version>1.0&lt;/version>
 *       &lt;description>My First Example&lt;/description>
 *       &lt;configs>
 *          &lt;config>
 *             &lt;name>FirstRunConfig&lt;/name>
 *             &lt;category>opl&lt;/category>
 *             &lt;ref>
 *                &lt;type>model&lt;/type>
 *                &lt;name>model1.mod&lt;/name>
 *                &lt;default>false&lt;/default>
 *             &lt;/ref>
 *          &lt;/config>
 *       &lt;/configs&gt;
 *    &lt;/project&gt;
 * </pre>
 */
public interface IloProjectDescriptorContributor {

	/**
	 * Defines the tag that delimits the root project element in the projects descriptor.
	 */
	public static final String TAG_PROJECT = "project";

	/**
	 * Defines the tag that delimits the project version in the projects descriptor.
	 */
	public static final String TAG_VERSION = "version";

	/**
	 * Defines the tag that delimits the project description
	 * in the descriptor.
	 */
	public static final String TAG_DESCRIPTION = "description";

	/**
	 * Defines the tag that delimits the run configurations in
	 * the descriptor.
	 */
	public static final String TAG_CONFIGS = "configs";

	/**
	 * Defines the tag that delimits one particular run
	 * configuration in the descriptor.
	 */
	public static final String TAG_CONFIG = "config";

	/**
	 * Defines the tag that delimits one particular run
	 * configuration reference in the descriptor.
	 */
	public static final String TAG_REF = "ref";

	/**
	 * Defines the tag that delimits a generic element name in the descriptor.
	 */
	public static final String TAG_NAME = "name";

	/**
	 * Defines the tag that delimits a generic element type
	 * in the descriptor.
	 */
	public static final String TAG_TYPE = "type";

	/**
	 * The type value indicating the element being referenced by a run configuration is a model.
	 */
	public final static String TYPE_MODEL = "model";

	/**
	 * The type value indicating the element being referenced by a run configuration is a data.
	 */
	public final static String TYPE_DATA = "data";

	/**
	 * The type value indicating the element being referenced by a run configuration is a
	 * setting.
	 */
	public final static String TYPE_SETING = "setting";

	/**
	 * Defines the tag that delimits the category name of a run config
	 * in the descriptor.
	 */
	public final static String TAG_CATEGORY = "category";

	/**
	 * Defines the tag that indicates whether the considered element 
	 * is the default one or not.
	 */
	public final static String TAG_DEFAULT = "default";

	/**
	 * Writes its descriptor's fragment via the specified xml writer.
	 * @param writer the given xml writer
	 */
	public void writeXML(XMLWriter writer) throws IloProjectModelException;

	/**
	 * Saves the contributor's resources.
	 * @throws IloProjectModelException the thrown Model Project exception if an error occurs.
	 */
	public void doSave() throws IloProjectModelException;

}
