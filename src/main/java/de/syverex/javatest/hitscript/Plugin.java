/*
 * Base class for script command plugins. registerMethods uses reflection on the subclass's own
 * declared methods to find every non-static void method named doCommand<Name> that takes one
 * String. It registers each under <Name> and, for plugins with a namespace, also under
 * <namespace>.<Name>; each entry is a ValidMethod pairing the plugin with the method. call checks
 * that a method belongs to this class and hands it to the subclass's invokeMethod. The other
 * protected helpers forward failures, logging, variables and severity checks to the controller.
 */
package de.syverex.javatest.hitscript;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

public abstract class Plugin {
	// <prefix><#command>
	public final static String METHOD_PREFIX = "doCommand";
	
	private HitScript objThisController;
	/**
	 * Stays null until registerMethods runs. toString and commandExists read it directly, so they
	 * need registration first, while count triggers registration itself.
	 */
	private LinkedHashMap objThisValidMethods;
	
	protected Plugin(HitScript a_objController) {
		if (a_objController == null) {
			throw new IllegalArgumentException("Null controller?!");
		}
		objThisController = a_objController;
		objThisValidMethods = null;
	}
	
	public String toString() {
		return getClass().getName() + "[Namespace \"" + getNamespace() + "\"; " + objThisValidMethods.size() + " Methode" + (objThisValidMethods.size() == 1 ? "" : "n") + "]";
	}
	
	public abstract String getNamespace();
	public abstract void init() throws Throwable;
	public abstract void cleanup() throws Throwable;
	public abstract boolean isContinueCommand(String a_strCommand);
	public abstract boolean isCondCommand(String a_strCommand);
	public abstract boolean isLoopCommand(String a_strCommand);
	public abstract String replaceConstants(String a_strIn);
	
	/**
	 * An inner class, so each Ref needs an enclosing Plugin instance. isSamePlugin compares
	 * plugins by identity, and two Refs made without a plugin count as the same.
	 */
	public class Ref {
		private Plugin objThisPlugin;
		private Object objThisReference;
		
		public Ref(Object a_objReference) { this(a_objReference, null); }
		public Ref(Object a_objReference, Plugin a_objPlugin) {
			objThisReference = a_objReference;
			objThisPlugin =  a_objPlugin;
		}
		
		public String getPluginName() {
			return objThisPlugin == null ? null : objThisPlugin.getClass().getName();
		}
		public Object getRef() {
			return objThisReference;
		}
		public boolean isSamePlugin(Ref a_objOther) {
			return objThisPlugin == a_objOther.objThisPlugin;
		}
	}
	
	
	protected HitScript getController() { return objThisController; }
	protected final Config getConfig() { return objThisController.getConfig(); }
	protected final ScriptReader getReader() { return objThisController.getScriptReader(); }
	protected final void failCmd(String a_strCause) {
		objThisController.failCmd(a_strCause);
	}
	protected final HitScriptException failCmd(Throwable a_objCause) {
		return objThisController.failCmd(a_objCause);
	}
	protected final void log(String a_strText) {
		objThisController.log(a_strText);
	}
	protected final void logImportant(String a_strInfo) {
		objThisController.logImportant(a_strInfo);
	}
	protected final void debug(String a_strInfo) {
		HitScript.debugln(a_strInfo);
	}
	
	protected final String getCurrentCommand() {
		return objThisController.getCurrentCommand();
	}

	protected final void setVar(String a_strName, Object a_objValue) {
		objThisController.getUserVars().put(a_strName, a_objValue);
	}
	protected final void setVar(String a_strName, Object a_objValue, boolean a_blnITSofort) {
		objThisController.getUserVars().put(a_strName, a_objValue, a_blnITSofort);
	}
	protected final Object getVar(String a_strName) {
		return objThisController.getUserVars().get(a_strName);
	}
	protected final String getStrVar(String a_strName) {
		return objThisController.getUserVars().getStr(a_strName);
	}
	protected final void remVar(String a_strName) {
		objThisController.getUserVars().remove(a_strName);
	}
	protected final boolean existsVar(String a_strName) {
		return objThisController.getUserVars().contains(a_strName);
	}
	/**
	 * A null type accepts any class. The value is returned only if the variable exists and its
	 * class is assignable to the type; otherwise the problem is reported through failCmd.
	 */
	protected final Object getVarTested(String a_strName, Class a_objType) {
		if (a_objType == null) {
			a_objType = Object.class;
		}

		if (existsVar(a_strName)) {
			Object objReturn = getVar(a_strName);
			if (a_objType.isAssignableFrom(objReturn.getClass())) {
				return objReturn;
			}
			failCmd(getCurrentCommand() + ": Variable $" + a_strName + "$ ist nicht vom Typ " + a_objType.getName() + "!");
		}
		failCmd(getCurrentCommand() + ": Variable $" + a_strName + "$ existiert nicht!");
		return null;
	}
	protected final void setLetzteSchwere(int a_intSchwere) {
		objThisController.setLetzteSchwere(a_intSchwere);
	}
	protected final void assertSchwere() {
		objThisController.assertSchwere();
	}
	protected final void assertSchwere(int a_intSchwere, int a_intMaxSchwere) {
		objThisController.assertSchwere(a_intSchwere, a_intMaxSchwere);
	}
	protected final void assertSchwere(int a_intSchwere, String a_strVarName, boolean a_blnErfolgreich) {
		objThisController.assertSchwere(a_intSchwere, a_strVarName, a_blnErfolgreich);
	}
	protected final void setLetzteRowsAffected(int a_intRows) {
		objThisController.setLetzteRowsAffected(a_intRows);
	}
	protected final void assertAffected(int a_intSchwere, int a_intMaxSchwere) {
		objThisController.assertAffected(a_intSchwere, a_intMaxSchwere);
	}
	
	public final LinkedHashMap registerMethods() {
		// The map is built once and cached; later calls return the same map without scanning
		// again.
		if (objThisValidMethods != null) {
			return objThisValidMethods;
		}
		objThisValidMethods = new LinkedHashMap();
		try {
			// getDeclaredMethods covers only methods declared in the concrete class, so doCommand
			// methods inherited from a superclass are not registered.
			final Method objMethods[] = getClass().getDeclaredMethods();
			for (int i = 0; i < objMethods.length; i++) {
				final String strMethodName = objMethods[i].getName();
				if (!strMethodName.startsWith(Plugin.METHOD_PREFIX)) {
					continue;
				}
				final Class objParams[] = objMethods[i].getParameterTypes();
				// Methods with the prefix but a different parameter list are skipped as helpers.
				if ((objParams.length != 1) || (objParams[0] != String.class)) {
					// Ist bloß eine Hilfsmethode
					continue;
				}
				
				String strCommandName = null;
				// Non-void or static command methods are skipped without a message.
				if (!void.class.equals(objMethods[i].getReturnType()) || Modifier.isStatic(objMethods[i].getModifiers())) {
					// Können wir nicht auswerten
				} else {
					strCommandName = strMethodName.substring(Plugin.METHOD_PREFIX.length());
					// Example: in namespace "db", doCommandOpen registers "Open" and "db.Open".
					// The bare name is registered without a warning and is skipped if the
					// controller already knows it. A core plugin (null namespace) must get the
					// bare name, and a namespaced plugin must get the qualified name.
					final boolean blnRegistered = registerMethod(strCommandName, objMethods[i], false);
					if (getNamespace() == null) {
						// Core-Plugin: der Befehl darf noch nicht vergeben sein
						if (!blnRegistered) {
							failCmd("Plugin " + getClass().getName() + ": Der HitScript-Befehl #" + strCommandName + " ist bereits im Core-Plugin deklariert!");
						}
					} else {
						// Zusätzlich unter dem Namespace registrieren:
						strCommandName = getNamespace() + "." + strCommandName;
						
						if (!registerMethod(strCommandName, objMethods[i], true)) {
							failCmd("Plugin " + getClass().getName() + ": Der HitScript-Befehl #" + strCommandName + " ist bereits im Plugin gleichen Namens deklariert!");
						}
					}
				}
			}
			
		} catch (HitScriptException e) {
			throw e;
		} catch (Throwable e) {
			failCmd("Das Plugin " + getClass().getName() +
				" konnte nicht registriert werden: " + e);
		}
		
		return objThisValidMethods;
	}
	
	private boolean registerMethod(String a_strCommandName, Method a_objMethod, boolean a_blnWarnDoublette) {
		// Duplicates are checked against the controller's command lookup, not against this
		// plugin's own map.
		final HitScript.ValidMethod objExistingMethod = objThisController.getMethodForCommand(a_strCommandName);
		if (objExistingMethod != null) {
			// Wird schon von einem anderen Plugin implementiert -> ggf. warnen!
			if (a_blnWarnDoublette) {
				failCmd("Plugin " + getClass().getName() + ": Der HitScript-Befehl #" + a_strCommandName + " ist bereits im Plugin " +
					objExistingMethod.getPlugin().getClass().getName() + " deklariert!");
			}
			return false;
		}
		
		// ValidMethod klammert das Plugin selbst (zum Aufruf), aber auch das zugehörige Java-Method-Objekt:
		HitScript.ValidMethod objNewMethod = objThisController.new ValidMethod(this, a_objMethod);
		objThisValidMethods.put(a_strCommandName, objNewMethod);
		return true;
	}
	
	/**
	 * Checks only the keys this plugin stored during registration.
	 */
	public final boolean commandExists(String a_strCommand) {
		return objThisValidMethods.containsKey(a_strCommand);
	}
	public final int count() {
		registerMethods();
		return objThisValidMethods.size();
	}
	
	public void call(Method a_objMethod, String a_strArgument) throws Throwable {
		if (a_objMethod == null) {
			throw new IllegalArgumentException("Null method?!");
		}
		// The declaring class must be exactly this class, which matches registration, since that
		// only uses methods declared here.
		if (a_objMethod.getDeclaringClass() != getClass()) {
			throw new IllegalArgumentException("Method \"" + a_objMethod.toString() + "\" is not part of this class \"" + getClass().getName() + "\"?!");
		}
		invokeMethod(a_objMethod, a_strArgument);
	}
	protected abstract void invokeMethod(Method a_objMethod, String a_strArgument) throws Throwable;

}

// EOF.
