/*
 * Composite validator that hands validation and resource-change checks to validators contributed
 * through the core plug-in's "projectDescriptorValidator" extension point, grouped by project
 * nature id. Each instance reads the registry lazily on its first getValidators call and keeps its
 * own delegate instances. The delegates it uses are those registered for the supported nature of
 * the current project. Until setProject gives a non-null project, the delegate list is empty:
 * validate does nothing and isResourceChangeOfInterest returns false.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectDescriptorValidator;
import ilog.odms.ide.core.util.IloProjectElementUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * This is a composite project descriptor validator that delegates the functions of
 * validating and verifying if changes are of interest to the actual validators registered as
 * extensions for the project nature. 
 *
 */
class IloExtensibleProjectDescriptorValidator implements IloProjectDescriptorValidator {

    private static final String EXTENSION_TAG_PROJECT_DESCRIPTOR_VALIDATOR = "projectDescriptorValidator";
    private static final String EXTENSION_ATT_CLASS = "class";
    private static final String EXTENSION_ATT_NATURE_ID = "natureId";
	/**
	 * Filled once per instance on first use. Each key is a nature id taken from a contribution's
	 * natureId attribute, and each value lists that nature's delegates in registry order.
	 */
	private Map<String, List<IloProjectDescriptorValidator>> _validatorsByNatureId;
    /**
     * Shared immutable empty list returned whenever no delegate applies; callers only read and
     * iterate it.
     */
    private static final List<IloProjectDescriptorValidator> EMPTY_LIST = Collections.emptyList();
    private IloProject _project;
	
    @Override
    public void setProject(IloProject project) {
        // Must be stored before getValidators runs, because the project's nature selects which
        // delegates receive it.
        _project = project;
         
        // Only delegates for the new project's nature are updated. With a null project the list is
        // empty and no delegate is touched.
        List<IloProjectDescriptorValidator> validators = getValidators();        
		for (int i=0; i<validators.size(); i++) {
		    IloProjectDescriptorValidator validator = validators.get(i);
		    validator.setProject(_project);
		}
    }
	
	/**
	 * Load all the extensions for the project descriptor validator contributors.
	 * 
	 * @return the validators grouped by project nature id.
	 */
	private static Map<String, List<IloProjectDescriptorValidator>> loadValidators() { 
    	Map<String, List<IloProjectDescriptorValidator>> validators = new HashMap<String, List<IloProjectDescriptorValidator>>();    	
   		IExtensionRegistry registry= Platform.getExtensionRegistry();
		IExtensionPoint projectDescriptorValidatorExtension = registry.getExtensionPoint("ilog.odms.ide.core", EXTENSION_TAG_PROJECT_DESCRIPTOR_VALIDATOR);
		IExtension[] extensions = projectDescriptorValidatorExtension.getExtensions();
		// With no extensions the method returns an empty map, so every project later gets the
		// empty list.
		if (extensions != null) {
			for (int i = 0; i < extensions.length; i++) {
			    IExtension ext = extensions[i];
			    IConfigurationElement[] configElements = ext.getConfigurationElements();
			    for (int j=0; j<configElements.length; j++) {
			        IConfigurationElement config = configElements[j];
					// Every configuration element is passed on; parseValidator ignores those not
					// named projectDescriptorValidator.
					parseValidator(validators, config);
			    }				
			}
   		}
		return validators;
    }

    private static void parseValidator(Map<String, List<IloProjectDescriptorValidator>> validators, IConfigurationElement config) {
        if (EXTENSION_TAG_PROJECT_DESCRIPTOR_VALIDATOR.equals(config.getName())) {
            try {
                // createExecutableExtension instantiates the class named in the "class" attribute
                // of the contribution.
                IloProjectDescriptorValidator validator = (IloProjectDescriptorValidator) config.createExecutableExtension(EXTENSION_ATT_CLASS);
                String natureId = config.getAttribute(EXTENSION_ATT_NATURE_ID);
                addValidator(validators, natureId, validator);
            } catch (CoreException e) {
                // A contribution that fails to instantiate is logged with its class and
                // contributing plug-in and skipped, while the loop continues with the rest.
                String error = "Failed to instantiate validator: "+config.getAttribute(EXTENSION_ATT_CLASS)+" in plugin: "+config.getDeclaringExtension().getContributor().getName();
                IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(error, e);
            }
        }
    }

    private static void addValidator(Map<String, List<IloProjectDescriptorValidator>> validatorsByNatureId, String natureId, IloProjectDescriptorValidator validator) {
        // For example, two contributions declaring the same nature "n" end up in one list of two,
        // in the order they were parsed.
        List<IloProjectDescriptorValidator> validators = validatorsByNatureId.get(natureId);
        if (validators == null) {
            validators = new ArrayList<IloProjectDescriptorValidator>();
            validatorsByNatureId.put(natureId, validators);
        }
        validators.add(validator);         
    }
    
    private List<IloProjectDescriptorValidator> getValidators() {
        if (_validatorsByNatureId == null) {
            _validatorsByNatureId = loadValidators();
        }
        
        if (_project == null) {
            return EMPTY_LIST;
        }
        
        // Null when the project has no supported nature, which yields the empty list below.
        String natureId = IloProjectElementUtil.getSupportedNature(_project.getProject());

        if (_validatorsByNatureId == null || natureId == null) {
            return EMPTY_LIST;
        }
        
        List<IloProjectDescriptorValidator> validators = _validatorsByNatureId.get(natureId);
        return validators != null ? validators : EMPTY_LIST;
    }

    /**
	 * Invokes each validating extension
	 * 
	 */
	@Override
	public void validate() {
        // Delegates run in list order. An exception thrown by one propagates and skips the
        // delegates after it.
        List<IloProjectDescriptorValidator> validators = getValidators();
		for (int i=0; i<validators.size(); i++) {
		    IloProjectDescriptorValidator validator = validators.get(i);
		    validator.validate();
		}
		
	}
	
	/**
	 * Checks if the resource change is of interest to any of the validators.
	 * 
	 * @param resource IResource.
	 * @param delta IResourceDelta.
	 * @return true if the resource is relevant for any of the extended validators.
	 */
	@Override
	public boolean isResourceChangeOfInterest(IResource resource, IResourceDelta delta) {
	    boolean isResourceOfInterest  = false;
        List<IloProjectDescriptorValidator> validators = getValidators();
		for (int i=0; i<validators.size(); i++) {
		    IloProjectDescriptorValidator validator = validators.get(i);
		    // Stops at the first delegate that reports interest, so later delegates are not asked.
		    if (validator.isResourceChangeOfInterest(resource, delta)) {
		        isResourceOfInterest = true;
		        break;
		    }
		}
	    return isResourceOfInterest;
	}

}
