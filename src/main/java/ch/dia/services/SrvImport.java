/*
 * Reads a tab-separated sensor export from a stream and turns each usable row into a DiaDonnees
 * carrying a date, a time and a glucose value. It then replaces the user's stored sensor rows with
 * the parsed list. importData passes the stream on only when freeStyle is true.
 * importDataFreeStyle parses the whole stream first and then hands the list to setDataFreeStyle,
 * which fills null fields and then calls removeDataCapteur and saveDataCapteur inside doInTx. Any
 * exception during parsing or saving is rethrown as a RuntimeException.
 */
package ch.dia.services;

import ch.dia.dao.DaoDonnees;
import ch.dia.dao.TxScope;
import ch.dia.model.DiaDonnees;
import ch.dia.model.DiaUtilisateur;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SrvImport extends AbstractService {

	private DaoDonnees donneesOm;

	public SrvImport(DaoDonnees donneesOm) {
		this.donneesOm = donneesOm;
	}

	/**
	 * When freeStyle is false the stream is not read and 0 is returned; otherwise the result is
	 * the number of parsed rows.
	 */
	public int importData(DiaUtilisateur user, InputStream is, boolean freeStyle) {
		int nbDataTransfert = 0;
		if (freeStyle) {
			nbDataTransfert = importDataFreeStyle(user, is);
		}
		return nbDataTransfert;
	}

	/**
	 * Column 1 holds the date and time, for example "yyyy/MM/dd HH:mm". After the slashes become
	 * dashes, the first 10 characters give the SQL date and everything from index 11 plus ":00"
	 * gives the time "HH:mm:00".
	 */
	public int importDataFreeStyle(DiaUtilisateur user, InputStream is) {
		int line = 0;
		int type = 0;
		String str = "";
		float glycemie = 0;
		List<DiaDonnees> pAllData = new ArrayList<DiaDonnees>();

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String[] data;
			DiaDonnees pData;

			if (is != null) {
				while ((str = reader.readLine()) != null) {
					line++;
					// Les deux premières lignes sont ignorées
					if (line < 3) {
						continue;
					}
					// Taille minimum d'une ligne
					if (str.length() <= 10) {
						continue;
					}
					// Découpage de la ligne selon les tabulations
					data = str.split("\\t");

					// A new object is created for every row, but a row whose type is later
					// rejected is dropped without being added to the list.
					pData = new DiaDonnees();
					// Date/Heure
					data[1] = data[1].replace("/", "-");
					// Date selon SQL
					pData.setDateInj(data[1].substring(0, 10));
					// Heure selon SQL
					pData.setTimeInj(data[1].substring(11) + ":00");

					// Seuls les types 0 et 1 portent une glycémie, les autres sont ignorés
					type = Integer.parseInt(data[2]);
					// Type 0 reads column 3 and type 1 reads column 4. Decimal commas are turned
					// into dots so that Float.parseFloat accepts "5,4" as 5.4. A non-numeric value
					// throws and aborts the whole import.
					if (type != 0 && type != 1) {
						continue;
					} else {
						if (type == 0) {
							data[3] = data[3].replace(",", ".");
							glycemie = Float.parseFloat(data[3]);
						} else if (type == 1) {
							data[4] = data[4].replace(",", ".");
							glycemie = Float.parseFloat(data[4]);
						}
					}

					// Ajout de la glycémie capteur
					pData.setGlycemieCapteur(1);
					// Both accepted types assign glycemie, so the value set here always comes from
					// the current row and never from an earlier one.
					pData.setGlycemie(glycemie);
					pData.setCommentaire("");

					pAllData.add(pData);
				}
				is.close();
				// Saving starts only after the whole stream has been parsed, so a parse error
				// leaves the stored data untouched.
				setDataFreeStyle(user, pAllData);
			}
		} catch (Exception ex) {
			throw new RuntimeException("Exception during Import", ex);
		}

		// This counts the parsed rows, not the rows the DAO actually saved.
		return pAllData.size();
	}

	/**
	 * Each row gets the user as owner, and null nbHdc, injection, repas and glycemieAuto become 0.
	 * All of this, plus the delete-then-save of sensor data, runs in a single doInTx call.
	 */
	public void setDataFreeStyle(DiaUtilisateur pUser, List<DiaDonnees> pData) {
		// Update donnees free style
		doInTx(donneesOm, new TxScope<Boolean>() {
			@Override
			public Boolean run() {
				float zero = 0;
				for (DiaDonnees data : pData) {
					data.setUtilisateur(pUser);
					if (data.getNbHdc() == null) {
						data.setNbHdc(zero);
					}
					if (data.getInjection() == null) {
						data.setInjection(zero);
					}
					if (data.getRepas() == null) {
						data.setRepas(0);
					}
					if (data.getGlycemieAuto() == null) {
						data.setGlycemieAuto(0);
					}
				}
				// Suppressions des donnees du capteur
				if (donneesOm.removeDataCapteur(pUser.getId()) >= 0) {
					// The new list is saved only when the removal returns a non-negative value; on
					// a negative result nothing is saved.
					donneesOm.saveDataCapteur(pData);
				}

				return true;
			}
		});
	}
}
