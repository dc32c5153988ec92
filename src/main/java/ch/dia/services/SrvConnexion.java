package ch.dia.services;

import ch.dia.dao.DaoUtilisateur;
import ch.dia.dao.TxScope;
import ch.dia.model.DiaUtilisateur;
import ch.dia.utils.utSha1;
import ch.dia.utils.utString;

import java.util.Date;

public class SrvConnexion extends AbstractService {

	private final DaoUtilisateur utilisateurOm;

	public SrvConnexion(DaoUtilisateur utilisateurOm) {
		this.utilisateurOm = utilisateurOm;
	}

	public DiaUtilisateur getUtilisateurByMail(String mail) {
		DiaUtilisateur pUti = null;
		// Si présence d'un mail on continue
		if (mail != null && mail.trim().length() > 0) {
			// si l'utilisateur existe
			pUti = utilisateurOm.getUtilisateurByMail(mail);
		}
		return pUti;
	}

	public DiaUtilisateur getIdShaUtilisateur(String idSha) {
		DiaUtilisateur pUti = null;
		// Si présence d'un id sha on continue
		if (idSha != null && idSha.trim().length() > 0) {
			// si l'utilisateur existe
			pUti = utilisateurOm.getIdShaUtilisateur(idSha);
		}
		return pUti;
	}

	public DiaUtilisateur getIdUtilisateur(String sId) {
		int id = 0;
		DiaUtilisateur pUti = null;
		// Si présence d'un id on continue
		if (sId != null && sId.trim().length() > 0) {
			id = Integer.parseInt(sId);
			// si l'utilisateur existe
			pUti = utilisateurOm.getIdUtilisateur(id);
		}
		return pUti;
	}

	/**
	 * Contrôle de l'utilisateur et mise à jour de la date de dernière connexion
	 * 
	 * @param e
	 *            Adresse mail
	 * @param p
	 *            Mot de passe
	 */
	public DiaUtilisateur connexion(String e, String p) {
		// Si présence d'un mail et d'un code on continue
		if (e != null && e.trim().length() > 0 && p != null && p.length() > 0) {
			final DiaUtilisateur pUti = utilisateurOm.getUtilisateurByEmailAndPassword(e, utSha1.SHA1(p + e));
			// si l'utilisateur existe
			if (pUti != null) {
				return doInTx(utilisateurOm, new TxScope<DiaUtilisateur>() {

					@Override
					public DiaUtilisateur run() {
						// Mise à jour de la date
						pUti.setDtLastConnect(new Date());
						// Si pas de no de sha on le crée
						if (utString.stringNotNull(pUti.getIdSha()).trim().length() == 0) {
							String sha1 = pUti.getId().toString() + pUti.getEmail();
							pUti.setIdSha(utSha1.SHA1(sha1));
						}
						// Sauve l'utilisateur
						utilisateurOm.saveEntity(pUti);
						return pUti;
					}
				});
			}
		}
		return null;
	}

}
