/*
 * Hashes a submitted code with PasswordUtils.rpHash and checks that it equals the given hash
 * string.
 */
package ch.dia.web.servlets.components;

import ch.dia.utils.PasswordUtils;

public class CodeMatcher {

	public CodeMatcher(){
		
	}
	
	public boolean matchs(String code,String hashCode){
		String hashedCode=PasswordUtils.rpHash(code);
		return hashedCode.equals(hashCode);
	}
}
