package br.gov.tordetra.receitanet.preferencias;

import java.util.Iterator;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Reads, writes and clears the fields of a key in java.util.prefs. Keys are paths relative to the
 * chosen root, such as "br/gov/tordetra/receitanet".
 */
public class EditorPreferencias {

    private Preferences raiz;

    private EditorPreferencias(Preferences raiz) {
        this.raiz = raiz;
    }

    /**
     * "systemRoot" selects the root shared by all users; any other value the current user's root.
     */
    public static EditorPreferencias getEditor(String conjUsuario) {
        if ("systemRoot".equals(conjUsuario)) {
            return new EditorPreferencias(Preferences.systemRoot());
        }
        return new EditorPreferencias(Preferences.userRoot());
    }

    /**
     * Returns one value per field, in the map's iteration order: the stored value or else the
     * field's default. Null when the key does not exist or the store cannot be read.
     */
    public String[] lerRegistro(String caminho, Map campos) {
        try {
            if (!raiz.nodeExists(caminho)) {
                return null;
            }
            Preferences chave = raiz.node(caminho);
            String[] valores = new String[campos.size()];
            int i = 0;
            for (Iterator it = campos.entrySet().iterator(); it.hasNext(); i++) {
                Map.Entry campo = (Map.Entry) it.next();
                valores[i] = chave.get((String) campo.getKey(), (String) campo.getValue());
            }
            return valores;
        } catch (BackingStoreException e) {
            System.out.println("[ERRO]: Erro ao ler a chave '" + caminho + "':" + e.getMessage());
            return null;
        }
    }

    /**
     * Creates the key when needed, stores every field and flushes the store.
     */
    public boolean gravarRegistro(String caminho, Map campos) {
        try {
            Preferences chave = raiz.node(caminho);
            for (Iterator it = campos.entrySet().iterator(); it.hasNext();) {
                Map.Entry campo = (Map.Entry) it.next();
                chave.put((String) campo.getKey(), (String) campo.getValue());
            }
            chave.flush();
            return true;
        } catch (BackingStoreException e) {
            System.out.println("[ERRO]: Erro ao gravar a chave '" + caminho + "':" + e.getMessage());
            return false;
        }
    }

    /**
     * Removes every field of the key and flushes the store.
     */
    public boolean apagarRegistro(String caminho) {
        try {
            Preferences chave = raiz.node(caminho);
            chave.clear();
            chave.flush();
            return true;
        } catch (BackingStoreException e) {
            System.out.println("[ERRO]: Erro ao limpar a chave '" + caminho + "':" + e.getMessage());
            return false;
        }
    }
}
