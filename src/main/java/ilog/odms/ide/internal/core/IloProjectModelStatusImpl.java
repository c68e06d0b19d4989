/*
 * Carries the outcome of a project-model operation as an Eclipse Status with an error code plus
 * optional context: the elements involved, a path, a free string, a lazily created attribute map
 * and child statuses. Every constructor uses ERROR severity unless it takes a severity argument.
 * The message passed to the Status superclass is a placeholder, because getMessage is overridden
 * to build the text from the code and context fields whenever no exception is attached.
 * newMultiStatus groups several statuses under the MULTIPLE_ERRORS_DETECTED_DURING_OPERATION code,
 * and isMultiStatus detects such a status by comparing the children array against a sentinel.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Status for Opl Project Model operations.
 */

public class IloProjectModelStatusImpl extends Status implements IloProjectModelStatus, IResourceStatus,
                                           IloProjectModelStatusConstants {
   /**
    * Singleton OK status
    */
   public static final IloProjectModelStatus VERIFIED_OK = new IloProjectModelStatusImpl(IStatus.OK,
                                                                                         IStatus.OK, 
                                                                                         IloMessages.status_OK);
   /**
    * Shared sentinel for a status with no children; isMultiStatus compares by identity, so any
    * other array, even an empty one, makes the status count as a multi-status.
    */
   protected static final IStatus[] NO_CHILDREN = new IStatus[] {};

   /**
    * Replaced only by newMultiStatus.
    */
   protected IStatus[] _children = NO_CHILDREN;

   /**
    * Code-specific messages read _elements[0] for several codes, so those codes need at least one
    * element here.
    */
   protected IloProjectElement[] _elements = new IloProjectElement[] {};

   /**
    * Read by the INVALID_PATH, READ_ONLY and PROJECT_NATURE_NOT_SUPPORTED messages.
    */
   protected IPath _path;

   /**
    * Either an argument bound into a message template or, for INVALID_PATH, NAME_COLLISION and
    * codes with no case, the whole message text.
    */
   protected String _string;

   /**
    * Stays null until the first non-null attribute is set; setAttribute resets it to null when its
    * last entry is removed.
    */
   protected Map<String, Object> _attributes = null;

   public IloProjectModelStatusImpl() {
      // Code 0 matches no case in getMessage, so the message is _string, or "" when _string is
      // unset.
      super(IStatus.ERROR, "ilog.odms.ide.core", 0, "IloProjectModelStatus", null); //$NON-NLS-1$ //$NON-NLS-2$
   }

   public IloProjectModelStatusImpl(int code, String string) {
      // Same as the severity, code and string constructor with ERROR severity.
      this(IStatus.ERROR, code, string);
   }

   public IloProjectModelStatusImpl(int code) {
      super(IStatus.ERROR, "ilog.odms.ide.core", code, "IloProjectModelStatus", null); //$NON-NLS-1$ //$NON-NLS-2$
      _elements = IloProjectElementImpl.NO_ELEMENTS;
   }

   /**
    * e must not be null, since e.getMessage() runs in the super call; getMessage then returns that
    * exception's message.
    */
   public IloProjectModelStatusImpl(int code, Throwable e) {
      super(IStatus.ERROR, "ilog.odms.ide.core", code, e.getMessage(), e); //$NON-NLS-1$
      _elements = IloProjectElementImpl.NO_ELEMENTS;
   }

   /**
    * An exception is attached here, so getMessage returns the exception's text and never reads
    * _string.
    */
   public IloProjectModelStatusImpl(int code, Throwable e, String string) {
      super(IStatus.ERROR, "ilog.odms.ide.core", code, e.getMessage(), e); //$NON-NLS-1$
      _string = string;
   }

   /**
    * With the exception attached, getMessage yields the CoreException's message, or its toString
    * when that message is null, not the generic core-exception text.
    */
   public IloProjectModelStatusImpl(CoreException coreException) {
      super(IStatus.ERROR, "ilog.odms.ide.core", CORE_EXCEPTION, "ProjectModelStatus", coreException); //$NON-NLS-1$ //$NON-NLS-2$
      _elements = IloProjectElementImpl.NO_ELEMENTS;
   }

   public IloProjectModelStatusImpl(int code, IPath path) {
      super(IStatus.ERROR, "ilog.odms.ide.core", code, "IloProjectModelStatus", null); //$NON-NLS-1$ //$NON-NLS-2$
      _elements = IloProjectElementImpl.NO_ELEMENTS;
      _path = path;
   }

   /**
    * The caller's array is stored as is, and getElements returns that same array.
    */
   public IloProjectModelStatusImpl(int severity, int code, IloProjectElement[] elements) {
      super(severity, "ilog.odms.ide.core", code, "IloProjectModelStatus", null); //$NON-NLS-1$ //$NON-NLS-2$
      _elements = elements;
   }

   public IloProjectModelStatusImpl(int code, IloProjectElement[] elements) {
      this(IStatus.ERROR, code, elements);
   }

   /**
    * Wraps the single element so that getMessage can read it as _elements[0].
    */
   public IloProjectModelStatusImpl(int code, IloProjectElement element) {
      this(code, new IloProjectElement[] { element });
   }

   /**
    * Single-element form of the severity, code and elements constructor.
    */
   public IloProjectModelStatusImpl(int severity, int code, IloProjectElement element) {
      this(severity, code, new IloProjectElement[] { element });
   }

   public IloProjectModelStatusImpl(int severity, int code, String string) {
      super(severity, "ilog.odms.ide.core", code, "IloProjectModelStatus", null); //$NON-NLS-1$ //$NON-NLS-2$
      _elements = IloProjectElementImpl.NO_ELEMENTS;
      _string = string;
   }

   /**
    * The string is assigned after delegation, so it is kept alongside the element for message
    * codes that read either one.
    */
   public IloProjectModelStatusImpl(int code, IloProjectElement element, String string) {
      this(code, new IloProjectElement[] { element });
      _string = string;
   }

   /**
    * @see org.eclipse.core.runtime.IStatus#getChildren()
    */
   public IStatus[] getChildren() {
      return _children;
   }

   /**
    * Gets the value of the given attribute, or null if it is not set.
    */
   public Object getAttribute(String attributeName) {
      // Returns null both when no attribute was ever set and when the name is absent.
      return _attributes == null ? null : _attributes.get(attributeName);
   }

   /**
    * @see ilog.odms.ide.core.IloProjectModelStatus#setAttribute(java.lang.String, java.lang.Object)
    */
   public void setAttribute(String attributeName,
                            Object value) {
      // A null value on an empty status does nothing, so the map is never created just to hold
      // nothing.
      if (this._attributes == null) {
         if (value == null) return;
         this._attributes = new HashMap();
         this._attributes.put(attributeName, value);
      } else {
         // Null removes the entry; for example, setting "a" and then setting "a" to null leaves
         // _attributes null again, so getAttributes returns null instead of an empty map.
         if (value == null) {
            this._attributes.remove(attributeName);
            if (this._attributes.isEmpty()) {
               this._attributes = null;
            }
         } else {
            this._attributes.put(attributeName, value);
         }
      }
   }

   /**
    * @see ilog.odms.ide.core.IloProjectModelStatus#getAttributes()
    */
   public Map<String, Object> getAttributes() {
      // Returns a fresh copy, so a caller that edits the result does not change this status.
      if (this._attributes == null) return null;
      Map<String, Object> attributes = new HashMap();
      attributes.putAll(this._attributes);
      return attributes;
   }

   /**
    * @see org.eclipse.core.resources.IResourceStatus#getPath()
    */
   public IPath getPath() {
      return _path;
   }

   /**
    * @see ilog.odms.ide.core.IloProjectModelStatus#getElements()
    */
   public IloProjectElement[] getElements() {
      return _elements;
   }

   /**
    * @see IResourceStatus#isDoesNotExist()
    */
   public boolean isDoesNotExist() {
      // Decided by the code alone, whatever elements or exception are present.
      if (this.getCode() == ELEMENT_DOES_NOT_EXIST) { return true; }
      return false;
   }

   /**
    * @see IResourceStatus#isMultiStatus()
    */
   public boolean isMultiStatus() {
      if (_children != NO_CHILDREN) { return true; }
      return false;
   }

   /**
    * @see org.eclipse.core.runtime.IStatus#getMessage()
    */
   public String getMessage() {
      // Resolution order: an attached exception wins, giving its message or its toString;
      // otherwise the code picks a template; an unmatched code falls back to _string, then "".
      Throwable exception = getException();
      if (exception == null) {
         switch (getCode()) {
            case ELEMENT_DOES_NOT_EXIST: // element does not exist
               // Assumes at least one element was supplied; the element is shown with its
               // ancestors.
               return NLS.bind(IloMessages.element_does_not_exist, ((IloProjectElementImpl) _elements[0]).toStringWithAncestors());
            case INDEX_OUT_OF_BOUNDS:
               return IloMessages.status_indexOutOfBounds;
            case INVALID_DESTINATION: // invalid destination
               return NLS.bind(IloMessages.status_invalidDestination, ((IloProjectElementImpl) _elements[0]).toStringWithAncestors());
            case INVALID_NAME: // invalid name
               return NLS.bind(IloMessages.status_invalidName, _string);
            case INVALID_PATH: // invalid path
               // An explicit string replaces the path-based template.
               if (_string != null) return _string;

               // A missing path is shown as the text "null".
               return NLS.bind(IloMessages.status_invalidPath,
                               new String[] { (getPath() == null) ? "null" : getPath().toString() }); //$NON-NLS-1$
            case INVALID_PROJECT_SAMPLE_PATH:
               return NLS.bind(IloMessages.invalid_project_sample_path, _string);
            case INVALID_RESOURCE:
               return NLS.bind(IloMessages.status_invalidResource, _string);
            case PRJ_PARSING_EXCEPTION: // resource could not be parsed
               return NLS.bind(IloMessages.status_prjParsingFailed, _string);
            case IO_EXCEPTION:
               return IloMessages.status_IOException;
            case ILLEGAL_ARGUMENT:
               return IloMessages.illegalArgument;
            case NAME_COLLISION: // name collision
               if (_string != null) return _string;
               // Without a custom string the template is bound to an empty argument.
               return NLS.bind(IloMessages.status_nameCollision, (""));
            case NULL_NAME: // no name is specified
               return IloMessages.operation_needName;
            case READ_ONLY: // read only
               return NLS.bind(IloMessages.status_readOnly, _path);
            case MEMENTO_TOKENIZER_DELIMITER_CONFLICT:
               return NLS.bind(IloMessages.status_mementoTokenizerDelimiterConflict, _string);
            case NO_DEFAULT_RUN_CONFIG_ERROR:
               return IloMessages.runConfig_noDefaultRunConfigurationError;
            case RUN_CONFIG_EMPTY_NAME:
               return IloMessages.runConfig_emptyNameError;
            case RUN_CONFIG_WRONG_CATEGORY:
               return NLS.bind(IloMessages.wrong_runconfig_category, _string);
            case RUN_CONFIG_ONLY_ONE_MODEL_VIOLATION:
               return NLS.bind(IloMessages.runConfig_onlyOneModelViolation, _elements[0].getElementName());
            case RUN_CONFIG_NAME_COLLISION:
               return NLS.bind(IloMessages.runConfig_nameCollision, _elements[0].getElementName());
            case RUN_CONFIG_SEVERAL_PROJECTS_VIOLATION:
               return IloMessages.runconfig_severalProjectsViolation;
            case RUN_CONFIG_NOT_SUPPORTED_FILE_TYPE_VIOLATION:
               return IloMessages.runconfig_notSupportedFileTypeViolation;
            case RUN_CONFIG_FILES_ALREADY_IN_RC_VIOLATION:
               return IloMessages.runconfig_filesAlreadyInRunConfigViolation;
            case RUN_CONFIG_WITH_LP_MODEL_VIOLATION:
               return IloMessages.runconfig_withLPModelViolation;
            case PROJECT_NATURE_NOT_SUPPORTED:
               return NLS.bind(IloMessages.projectNatureNotSupportedError, _path);
            case IMPORT_PROJECT_ERROR:
               return NLS.bind(IloMessages.operation_importProjectFailed, _string);
            // A supplied element's name takes priority over _string; _string is used only when
            // there are no elements.
            case FILE_REF_SOURCE_INVALID: {
               String src = _string;
               if ((this._elements != null) && (this._elements.length > 0)) {
                  src = this._elements[0].getElementName();
               }
               return NLS.bind(IloMessages.invalid_source_for_file_ref, src);
            }

            case MIGRATION_NOT_SUPPORTED_FOR_PROJECT_VERSION:
               return NLS.bind(IloMessages.migration_not_supported_for_project_version, _string);

            case CORE_EXCEPTION:
               return IloMessages.status_coreException;
            case MULTIPLE_ERRORS_DETECTED_DURING_OPERATION:
               return IloMessages.status_multipleErrorsDuringOperation;
            case UNABLE_TO_DELETE:
               return NLS.bind(IloMessages.status_unableToDeleteResource, _string);
            case INVALID_ELEMENT_TYPES:
               // Appends the description of each element to the not-supported text, separated by
               // ", " from the second element on; for two elements A and B the result is the
               // prefix, then A, then ", B".
               StringBuffer buff = new StringBuffer(IloMessages.operation_notSupported);
               for (int i = 0; i < _elements.length; i++) {
                  if (i > 0) {
                     buff.append(", ");
                  }
                  buff.append(((IloProjectElementImpl) _elements[i]).toStringWithAncestors());
               }
               return buff.toString();
         }
         // Reached only for codes with no case above.
         if (_string != null) { return _string; }
         return ""; //$NON-NLS-1$
      }
      String message = exception.getMessage();
      if (message != null) { return message; }
      return exception.toString();
   }

   /**
    * Creates and returns a new <code>IStatus</code> that is a multi-status status.
    */
   public static IloProjectModelStatus newMultiStatus(IloProjectModelStatus[] children) {
      // The code-only constructor gives ERROR severity; replacing the children array makes
      // isMultiStatus return true.
      IloProjectModelStatusImpl oms = new IloProjectModelStatusImpl(MULTIPLE_ERRORS_DETECTED_DURING_OPERATION);
      oms._children = children;
      return oms;
   }

   /**
    * Returns a short description of this status with its message.
    */
   public String toString() {
      // Identity check, so only the shared OK singleton prints the fixed OK form; any other status
      // includes its computed message.
      if (this == VERIFIED_OK) { return "ProjectModelStatusImpl[OK]"; }
      StringBuffer buffer = new StringBuffer();
      buffer.append("Opl Model Status [");
      buffer.append(getMessage());
      buffer.append("]");
      return buffer.toString();
   }

}
