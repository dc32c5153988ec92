/*
 * Helpers over a single servlet request: detecting the mobile URI, and storing or reading the
 * current DiaUtilisateur under the request attribute USER, which lasts only as long as that
 * request.
 */
package ch.dia.utils;

import ch.dia.model.DiaUtilisateur;

import javax.servlet.http.HttpServletRequest;

public class RequestUtils {

  
    public static boolean isVersionMobile(final HttpServletRequest request) {
        final String uri = request.getRequestURI();
        // The index must be above 0, so the text counts only when it does not start the URI.
        if(uri.indexOf("mdiabete") > 0) {
            return true;
        }
        return false;
    }

    public static void setDiaUtilisateur(final HttpServletRequest request, final DiaUtilisateur utilisateur) {
        request.setAttribute("USER", utilisateur);
    }
    
    public static DiaUtilisateur getDiaUtilisateur(final HttpServletRequest request) {
        final DiaUtilisateur utilisateur = (DiaUtilisateur) request.getAttribute("USER");
        return utilisateur;
    }
    
}
