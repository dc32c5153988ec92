/*
 * Reads, saves and deletes a user's DiaRepas records through DaoRepas. Each write runs inside the
 * DAO's transaction via doInTx, and the Boolean returned by each scope is ignored.
 */
package ch.dia.services;

import ch.dia.dao.DaoRepas;
import ch.dia.dao.TxScope;
import ch.dia.model.DiaComposition;
import ch.dia.model.DiaRepas;
import ch.dia.model.DiaUtilisateur;

import java.util.List;

public class SrvFavoris extends AbstractService {

	private final DaoRepas repasOm;

	public SrvFavoris(DaoRepas repasOm) {
		this.repasOm = repasOm;
	}

	public List<DiaRepas> getUserRepas(DiaUtilisateur pUser) {
		return repasOm.getMesRepas(pUser.getId());
	}

	/**
	 * Before each save, the meal is stamped with the user's id and each of its compositions is
	 * pointed back at it; a null composition list is skipped.
	 */
	public void saveUserRepas(final DiaUtilisateur pUser, final List<DiaRepas> lstRepas) {
		doInTx(repasOm, new TxScope<Boolean>() {

			@Override
			public Boolean run() {
				for (DiaRepas repas : lstRepas) {
					repas.setIdUti(pUser.getId());
					List<DiaComposition> compositions = repas.getCompositions();
					if (compositions != null) {
						for (DiaComposition comp : compositions) {
							comp.setRepas(repas);
						}
					}
					repasOm.saveEntity(repas);
				}

				return true;
			}
		});
	}

	/**
	 * Array variant with the same steps as the List overload.
	 */
	public void saveUserRepas(final DiaUtilisateur pUser, final DiaRepas[] pRepas) {
		doInTx(repasOm, new TxScope<Boolean>() {

			@Override
			public Boolean run() {
				for (DiaRepas repas : pRepas) {
					repas.setIdUti(pUser.getId());
					List<DiaComposition> compositions = repas.getCompositions();
					if (compositions != null) {
						for (DiaComposition comp : compositions) {
							comp.setRepas(repas);
						}
					}
					repasOm.saveEntity(repas);
				}

				return true;
			}
		});
	}

	public void deleteFavoris(final DiaUtilisateur pUser, final int idFavoris) {

		doInTx(repasOm, new TxScope<Boolean>() {

			@Override
			public Boolean run() {
				DiaRepas repas = repasOm.getRepas(idFavoris);
				// Contrôle
				if (repas != null && pUser.getId().equals(repas.getIdUti())) {
					repasOm.removeEntity(repas);
				}

				return true;
			}
		});
	}
}
