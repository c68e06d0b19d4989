/*
 * Adapts a run-configuration project element to a run or debug controller. Each call builds a new
 * communication queue and a runner that shares it, then wraps both in a collocated controller of
 * the requested type. Any other object, element type or adapter type gives null.
 */
package ilog.odms.ide.internal.core.run;

import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.run.IDebugController;
import ilog.odms.ide.core.run.IRunController;
import ilog.odms.ide.internal.core.run.collocated.IloCollocatedDebugController;
import ilog.odms.ide.internal.core.run.collocated.IloCollocatedRunController;
import ilog.odms.ide.internal.core.run.collocated.IloLaunchCommunicationQueue;
import ilog.odms.ide.internal.core.run.collocated.IloOplRunConfigRunner;

import org.eclipse.core.runtime.IAdapterFactory;

public class IloOplRunConfigAdapterFactory implements IAdapterFactory {

	/**
	 * The two adapter types getAdapter can return, reported by getAdapterList.
	 */
	private static Class[] SUPPORTED_TYPES = new Class[]{IRunController.class, IDebugController.class};
	
	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		IloAbstractRunController	controller = null;
		if(adaptableObject instanceof IloProjectElement) {
			IloProjectElement	elt = (IloProjectElement)adaptableObject;
			if(elt.getElementType() == IloProjectElement.RUN_CONFIG) {
				// A new queue for each adapter request, so each controller gets its own channel
				// and its own job family.
				IloLaunchCommunicationQueue		queue = new IloLaunchCommunicationQueue();				
				IloOplRunConfigRunner			runner = new IloOplRunConfigRunner(queue, elt);
				if(adapterType.equals(IRunController.class)) {
					controller = new IloCollocatedRunController(queue, runner);
				} else if(adapterType.equals(IDebugController.class)) {
					controller = new IloCollocatedDebugController(queue, runner);
				}
			}
		}
		return controller;
	}

	@SuppressWarnings("unchecked")
	public Class[] getAdapterList() {
		return SUPPORTED_TYPES;
	}
}
