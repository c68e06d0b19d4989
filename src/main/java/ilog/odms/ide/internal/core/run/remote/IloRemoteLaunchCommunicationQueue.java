/*
 * Forwards requests, scheduling and project information to the oplrun proxy. setOplrunProxy must
 * be called before any other method, because the proxy field starts as null.
 */
package ilog.odms.ide.internal.core.run.remote;

import ilog.odms.ide.internal.core.run.IloAbstractLaunchCommunicationQueue;
import ilog.odms.ide.opllang.run.comm.IRequest;

public class IloRemoteLaunchCommunicationQueue extends IloAbstractLaunchCommunicationQueue {

	private IloOplrunRemoteProxy _oplrunProxy=null;

	@Override
	public void doSendRequest(IRequest request) {
		// Once the proxy has marked oplrun dead, the request is dropped without an error.
		_oplrunProxy.sendRequest(request);
	}

	public synchronized void scheduleRemote() {
		_oplrunProxy.schedule();
	}

	public void setProjectInfos(String projectPath,String runConfigName,String projectFullName) {
		_oplrunProxy.setProjectInfos(projectPath,runConfigName,projectFullName);
	}

	public void setOplrunProxy(IloOplrunRemoteProxy oplrunProxy) {
		_oplrunProxy=oplrunProxy;
	}

}
