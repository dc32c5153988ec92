/*
 * Changes a user's password once the old one matches the stored hash.
 */
package ch.dia.services;

import ch.dia.dao.DaoUtilisateur;
import ch.dia.dao.TxScope;
import ch.dia.model.DiaUtilisateur;
import ch.dia.utils.utSha1;

public class SrvPassword extends AbstractService {

	private final DaoUtilisateur utilisateurOm;

	public SrvPassword(DaoUtilisateur utilisateurOm) {
		this.utilisateurOm = utilisateurOm;
	}

	/**
	 * Recomputes SHA1(oldPassword + email) and compares it with the stored value. A mismatch
	 * returns false with no write; a match stores the new hash and returns doInTx's result.
	 */
	public boolean changePassword(final DiaUtilisateur pUser, String oldPassword, final String password) {
		String pass = utSha1.SHA1(oldPassword + pUser.getEmail());

		if (pUser.getMotpasse().equals(pass)) {
			return doInTx(utilisateurOm, new TxScope<Boolean>() {
				@Override
				public Boolean run() {
					pUser.setMotpasse(utSha1.SHA1(password + pUser.getEmail()));
					utilisateurOm.saveEntity(pUser);
					return true;
				}
			});
		}
		return false;
	}

}
