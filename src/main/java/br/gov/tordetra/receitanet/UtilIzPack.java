/*
 * Installer helpers: verificarExecucao shows an error dialog and ends the process with exit code 1
 * when the application is running. On Windows it uses a native check given the stored install
 * path; elsewhere it uses the timestamp-file check. The two dialog methods wrap JOptionPane with a
 * null parent, so no owner window is needed.
 */
package br.gov.tordetra.receitanet;

import br.gov.tordetra.receitanet.nativo.windows.VerificadorExecucaoWindows;
import br.gov.tordetra.receitanet.preferencias.EditorPreferencias;

import com.izforge.izpack.util.OsVersion;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class UtilIzPack {

    static void verificarExecucao(String app) {
        boolean executando;

        if (OsVersion.IS_WINDOWS) {
            VerificadorExecucaoWindows verificadorExecucaoWindows = new VerificadorExecucaoWindows();
            executando = verificadorExecucaoWindows.verificar(caminhoReceitanetJava());
        } else {
            VerificadorExecucao verificadorExecucao = new VerificadorExecucao();
            executando = verificadorExecucao.verificar();
        }

        if (executando) {
            exibirMensagemErro(app, "O " + app
                    + " está em execução . Feche-o e execute o instalador novamente.");
            System.exit(1);
        }
    }

    static void exibirMensagemErro(String app, String mensagem) {
        JOptionPane.showMessageDialog(null, mensagem, app, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * YES_OPTION is 0, the index of "Sim" among the custom options; "Não", closing the dialog or
     * any other result returns false.
     */
    static boolean exibirPerguntaSimNao(String app, String pergunta) {
        int opcao = JOptionPane.showOptionDialog(null, pergunta, app, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, new String[] { "Sim", "Não" }, "Não");
        if (opcao == JOptionPane.YES_OPTION) {
            return true;
        }
        return false;
    }

    /**
     * Reads Path under systemRoot, then under the suite subkey with "-nj" in the map, and returns
     * "-nj" when that second read yields null.
     */
    private static String caminhoReceitanetJava() {
        EditorPreferencias editor = EditorPreferencias.getEditor("systemRoot");
        Map campos = new LinkedHashMap();
        String[] resultados = null;
        campos.put("Path", "null");
        resultados = editor.lerRegistro("br/gov/tordetra/receitanet", campos);
        // Unlike Util, an empty string here is returned as the path instead of being treated as
        // missing.
        if (resultados == null || resultados.length == 0 || "null".equals(resultados[0])) {
            campos.put("Path", "-nj");
            resultados = editor.lerRegistro("br/gov/tordetra/receitanet/suite", campos);
            if (resultados == null) {
                return "-nj";
            }
        }
        return resultados[0];
    }

}
