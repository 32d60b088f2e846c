package br.gov.tordetra.receitanet;

/**
 * Does the part of an installer's own class: stops when the application is running, then asks
 * whether to go on and prints the answer. Not part of the shipped jar.
 */
public class ExemploInstalador {

    public static void main(String[] args) {
        UtilIzPack.verificarExecucao(args[0]);
        boolean continuar = UtilIzPack.exibirPerguntaSimNao(args[0], "Deseja continuar a instalação do " + args[0]
                + "?");
        System.out.println(continuar ? "Sim" : "Não");
    }
}
