/*
 * Reads a user's DiaProfil rows by idUti and saves a profile, choosing merge or persist by whether
 * a row exists with its idUti as primary key.
 */
package ch.dia.dao;

import ch.dia.model.DiaProfil;

import java.util.List;

import javax.persistence.EntityManager;

public class DaoProfil extends DaoAbstract<DiaProfil>{

    public DaoProfil(EntityManager em) {
        super(em);
    }
    
    public List<DiaProfil> getUserProfil(int idUser){
        // When a profile has idUser as its primary key, refresh reloads it from the database,
        // dropping any unflushed changes to that managed instance before the query runs.
        DiaProfil pProfil = em().find(DiaProfil.class, idUser);
        if(pProfil != null){
            em().refresh(pProfil);
        }
        return(em().createQuery("SELECT d FROM DiaProfil d WHERE d.idUti = :idUti", DiaProfil.class).setParameter("idUti", idUser).getResultList());
    }
    
    public DiaProfil saveEntityProfil(DiaProfil pProfil){
        // Unlike DaoAbstract.saveEntity, this shortcut does not flush.
        return(saveEntityProfil(pProfil, false)); 
    }
    
    /**
     * Looks up the profile by idUti as the primary key, merges when found and persists otherwise,
     * then flushes when asked.
     */
    public DiaProfil saveEntityProfil(DiaProfil pProfil, boolean shouldFlush){
     if (em().find(DiaProfil.class, pProfil.getIdUti()) != null) {
         pProfil = em().merge(pProfil);            
     } else {
         em().persist(pProfil);
     }
        if (shouldFlush) {
            this.em().flush();
        }
        return(pProfil);
    }
    
}
