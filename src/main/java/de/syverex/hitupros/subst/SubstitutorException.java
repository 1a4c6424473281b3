package de.syverex.hitupros.subst;

/**
 * <p>Title: Substitutorfehler</p>
 * <p>Description: Wird bei Problemen mit dem Subsitutor geworfen</p>
 */
public class SubstitutorException extends RuntimeException {
	/**
	 * Keep this value stable so that serialized instances of this exception stay compatible.
	 */
	static final long serialVersionUID = 4496341888241813337L;
	
	public SubstitutorException() {
	}
	
    public SubstitutorException(String msg) {
		super(msg);
	}

	public SubstitutorException(String msg, Throwable t) {
		super(msg, t);
	}

	public SubstitutorException(Throwable t) {
		super(t);
	}
}
