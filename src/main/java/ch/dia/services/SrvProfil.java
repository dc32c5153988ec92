/*
 * Reads and saves DiaProfil records, either for the calling user or, when a patient e-mail is
 * given, for that patient on behalf of a DiaMedecin. A doctor can reach a patient only when
 * accesUtilisateurOm reports the two as linked; getPatient makes that check, and both getProfil
 * and setProfil rely on it. setProfil writes inside the inherited doInTx scope and returns the
 * patient it wrote for. updateProfil uses that return value to choose which notification mail to
 * send afterwards.
 */
package ch.dia.services;

import ch.dia.dao.DaoAccesUtilisateur;
import ch.dia.dao.DaoProfil;
import ch.dia.dao.DaoUtilisateur;
import ch.dia.dao.TxScope;
import ch.dia.exceptions.NoAccessForUserException;
import ch.dia.model.DiaMedecin;
import ch.dia.model.DiaProfil;
import ch.dia.model.DiaUtilisateur;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SrvProfil extends AbstractService{

  private final DaoUtilisateur     utilisateurOm;
  private final DaoProfil          profilOm;
  private final DaoAccesUtilisateur accesUtilisateurOm;
  private final MailServices       mailServices;
  
  public SrvProfil(DaoUtilisateur utilisateurOm, DaoProfil profilOm, DaoAccesUtilisateur accesUtilisateurOm)
  {
     this.utilisateurOm = utilisateurOm;
     this.profilOm = profilOm;
     this.accesUtilisateurOm = accesUtilisateurOm;
     // The mail helper is created here instead of being passed in, so each service instance holds
     // its own.
     mailServices = new MailServices();
  }
  
  /**
   * sId is used as a patient e-mail. When it is usable (not null, not "0", and longer than one
   * character once trimmed), only a doctor linked to that patient gets the patient's profiles.
   * When it is not usable, a non-doctor gets their own profiles and a doctor gets nothing. Every
   * other case returns the immutable empty list.
   */
  public List<DiaProfil> getProfil(DiaUtilisateur pUser, String sId)
  {
     List<DiaProfil> userProfils = Collections.emptyList();
      
     if((sId != null) && !(sId.equals("0")) && (sId.trim().length() > 1))
     {
       DiaUtilisateur pPatient = getPatient(pUser, sId);
       if ((pUser instanceof DiaMedecin) && (pPatient != null)) 
       {
          userProfils = profilOm.getUserProfil(pPatient.getId());
       }
     }
     else
     {
        if (!(pUser instanceof DiaMedecin)) 
        {
           userProfils = profilOm.getUserProfil(pUser.getId());
        }
     }
    return userProfils;
  }
  
  // Le patient de ce mail, s'il est lié au médecin
  private DiaUtilisateur getPatient(DiaUtilisateur pUser, String sMail)
  {
     DiaUtilisateur pPatient = utilisateurOm.getUtilisateurByMail(sMail);
     // Returns null both when no user has this mail and when that user is not linked to the
     // doctor, so callers cannot tell the two cases apart.
     return ((pPatient != null) && accesUtilisateurOm.getIfPatientMedecin(pPatient.getId(), pUser.getId())) ? pPatient : null;
  }
  
  public DiaUtilisateur setProfil(final DiaUtilisateur pUser, final String sMail, final DiaProfil pProfil) throws NoAccessForUserException
  {
     // Access is checked before the transaction opens, so a doctor with no link gets
     // NoAccessForUserException and nothing is written.
     if ((sMail != null) && (sMail.trim().length() > 1) && (pUser instanceof DiaMedecin) && (getPatient(pUser, sMail) == null))
     {
        throw new NoAccessForUserException("User <" + pUser.getId() + "> doesn't have access to user <" + sMail + ">");
     }
     return doInTx(utilisateurOm, new TxScope<DiaUtilisateur>(){

      @Override
      public DiaUtilisateur run() 
      {
        DiaUtilisateur pPatient = null;
        // A non-doctor who passes a mail matches neither branch, so nothing is saved and null is
        // returned. In the other paths, setIdUti changes pProfil in place before it is saved.
        if((sMail != null) && (sMail.trim().length() > 1))
        {
           if (pUser instanceof DiaMedecin) 
           {
              pPatient = utilisateurOm.getUtilisateurByMail(sMail);
              pProfil.setIdUti(pPatient.getId());
              profilOm.saveEntityProfil(pProfil);
           }
        }
        else
        {
           pProfil.setIdUti(pUser.getId());
           profilOm.saveEntityProfil(pProfil);    
        }
        return pPatient;
      }       
    });
  }
  
  public void updateProfil(final String sMail, final DiaProfil pProfil, final DiaUtilisateur pUser, Locale locale) throws NoAccessForUserException
  {
     // A NoAccessForUserException from setProfil leaves this method before any mail is sent. A
     // non-null patient comes back only from the doctor branch, so the else path covers
     // own-profile saves and the cases where nothing was written.
     DiaUtilisateur pPatient = setProfil(pUser,sMail,pProfil);
     if((pPatient != null) && (pPatient.getId() > 0) && (pUser instanceof DiaMedecin))
     {
        mailServices.sendModifiedProfiltFromDoctor(pProfil, pUser, pPatient, locale);
     }
     else
     {
       mailServices.sendMailProfilTo(pProfil, pUser, locale);
     }
  }
}
