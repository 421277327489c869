/*
 * Writes rows for one mainModel entry straight into Vault's SQLite tables, one table per locale,
 * then reads them back through Vault.fetch. This checks that each column maps to its MainModel
 * field and that the reference blob comes back as a map. The en-US and ja rows share the remote id
 * e1, so each query proves it reads only its own locale's table.
 */
package com.galmerio.servicenavigation.vault;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.contentful.vault.Vault;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A mainModel entry stored as Vault's sync stores it, one table per locale, read back by Vault. */
@RunWith(RobolectricTestRunner.class)
public class MainModelVaultTest {

    /**
     * Java-serialises the value, the form this test stores in the reference column and expects
     * Vault to turn back into a map.
     */
    private static byte[] blob(Serializable value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return bytes.toByteArray();
    }

    private static void insert(SQLiteDatabase db, String locale, String id, String subject, Serializable reference)
            throws Exception {
        ContentValues row = new ContentValues();
        row.put("remote_id", id);
        row.put("created_at", "2021-05-01T00:00:00.000Z");
        row.put("code", "C0001");
        row.put("category", "Manual");
        row.put("subject", subject);
        row.put("modelName", "M4125idn");
        row.put("sc", "kdcad:all");
        row.put("reference", blob(reference));
        // Backticks quote the table name, which holds a $ and, for en-US, a hyphen; insertOrThrow
        // fails the test on any insert error instead of returning -1.
        db.insertOrThrow("`entry_bwfpbk1vzgvs$" + locale + "`", null, row);
    }

    @Test
    public void rowIsReadBackPerLocale() throws Exception {
        Vault vault = Vault.with(RuntimeEnvironment.getApplication(), NewProductASpace.class);
        LinkedHashMap<String, Object> file = new LinkedHashMap<>();
        file.put("file", "guide.pdf");
        file.put("title", "Service guide");
        LinkedHashMap<String, Object> reference = new LinkedHashMap<>();
        reference.put("1", file);
        SQLiteDatabase db = vault.getReadableDatabase();
        insert(db, "en-US", "e1", "Paper jam", reference);
        // Same remote id, so only the locale argument of the query tells the two rows apart.
        insert(db, "ja", "e1", "\u7d19\u8a70\u307e\u308a", reference);

        List<MainModel> en = vault.fetch(MainModel.class).where("category = ?", "Manual").all("en-US");
        assertEquals(1, en.size());
        MainModel model = en.get(0);
        assertEquals("e1", model.remoteId());
        assertEquals("C0001", model.code);
        assertEquals("Paper jam", model.subject);
        assertEquals("M4125idn", model.modelName);
        assertEquals("kdcad:all", model.sc);
        // The nested map survives the round trip, so "1" still maps to the file entry.
        assertEquals("guide.pdf", ((Map) model.reference.get("1")).get("file"));

        // LIKE with % on both sides matches the first character anywhere in the subject.
        List<MainModel> ja = vault.fetch(MainModel.class).where("subject LIKE ?", "%\u7d19%").all("ja");
        assertEquals(1, ja.size());
        assertEquals("\u7d19\u8a70\u307e\u308a", ja.get(0).subject);
    }
}
