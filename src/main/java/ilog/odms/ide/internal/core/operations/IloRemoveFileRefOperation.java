/*
 * Removes file references from the run configs that hold them: verify checks the inherited status
 * and that an element array was given, then executeOperation asks each file reference's parent run
 * config to drop that reference by its name.
 */
package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelOperation;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

/**
 * This operation removes file Ref from run configs.
 *
 */
public class IloRemoveFileRefOperation extends IloProjectModelOperation{

	public IloRemoveFileRefOperation(IloFileRef[] fileRefs) {
		super(fileRefs);
	}
	
	/**
	 * @see IloProjectModelOperation#verify()
	 */
	public IloProjectModelStatus verify() {
	
		IloProjectModelStatus status = super.verify();
		if(!status.isOK()){
			return status;
		}
		// A null element array is reported as an illegal argument here, because executeOperation
		// reads its length without checking it.
		if (elementsToProcess == null){
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.ILLEGAL_ARGUMENT, IloMessages.illegalArgument);
		} else {
			return IloProjectModelStatusImpl.VERIFIED_OK;
		}
	}
	
	/** 
	 * @see IloProjectModelOperation#executeOperation()
	 */
	protected void executeOperation() throws IloProjectModelException {
		
		checkCanceled();

		try {
			for (int i = 0; i < elementsToProcess.length; i++){
				IloProjectElement fileRef = elementsToProcess[i];
				// Elements of any other type are skipped without error; the cast below relies on a
				// file reference's parent being a run config.
				if (fileRef.getElementType() == IloProjectElement.FILE_REF){
					IloRunConfig rc = (IloRunConfig)fileRef.getParent();
					rc.removeRef(fileRef.getElementName());
				}
			}
		} finally {
			done();
		}
	}
}
